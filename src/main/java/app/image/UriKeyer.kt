/*
 * Builds Coil memory-cache keys for URIs.
 */
package app.image

import android.content.ContentResolver
import android.content.res.Configuration
import android.net.Uri
import coil.key.Keyer
import coil.request.Options

class  UriKeyer: Keyer<Any>
{
    override fun key(data: Any, options: Options): String
    {
        // Any data that is not a Uri fails this cast.
        return keyFor(data as Uri, options)
    }

    fun keyFor(uri: Uri, options: Options): String
    {
        // Resource URIs get the night-mode bits added, so light and dark variants are cached
        // apart; for example, in night mode the key ends in "-32".
        return if (uri.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE)
        {
            uri.toString() + "-" + (options.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
        }
        else
            uri.toString()
    }

}
