package app.json

import org.json.JSONObject

abstract class JsonValidator
{
    companion object
    {
        // Returns true only when the text parses as a JSON object. Empty text returns early, and
        // arrays or malformed text fail the constructor, which gives false.
        fun isValidJson(jsonString: String): Boolean
        {
            if (jsonString.isEmpty())
                return false
            return try {
                JSONObject(jsonString)
                true
            } catch (e: Exception) {
                false
            }
        }
    }
}
