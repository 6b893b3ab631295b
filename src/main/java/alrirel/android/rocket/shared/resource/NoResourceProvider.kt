/*
 * Returns an empty string for every id. Resources starts with this provider.
 */
package alrirel.android.rocket.shared.resource

object NoResourceProvider : ResourceProvider {

    override fun getString(id: Int): String {
        return ""
    }

}
