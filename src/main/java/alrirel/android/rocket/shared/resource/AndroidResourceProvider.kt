/*
 * Resolves string resource ids through the given Android Context, falling back to an empty string.
 */
package alrirel.android.rocket.shared.resource

import android.content.Context

class AndroidResourceProvider(private val context: Context) :
    ResourceProvider {

    override fun getString(id: Int): String {
        return context.getString(id) ?: ""
    }

}
