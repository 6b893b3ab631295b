/*
 * Global entry point that forwards every lookup to the replaceable provider, which returns empty
 * strings until a real one is assigned.
 */
package alrirel.android.rocket.shared.resource

object Resources : ResourceProvider {

    var provider: ResourceProvider = NoResourceProvider

    override fun getString(id: Int): String {
        return provider.getString(id)
    }

}
