package app.image

import android.content.ContentResolver
import android.net.Uri
import coil.request.Options
import coil.util.i_2

class  UriKeyer: MemoryCacheKeyer
{
    override fun key(data: Any, options: Options): String
    {
        return keyFor(data as Uri, options)
    }

    fun keyFor(uri: Uri, options: Options): String
    {
        // Android resource URIs add a value computed from the current resources configuration to
        // the key; other URIs use only their string.
        return if (uri.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE)
        {
            uri.toString() + "-" + i_2.k(options.g().resources.configuration)
        }
        else
            uri.toString()
    }

}
