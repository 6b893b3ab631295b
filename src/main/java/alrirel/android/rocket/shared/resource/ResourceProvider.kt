/*
 * Looks up strings by resource id, so presenters can read text without holding a Context.
 */
package alrirel.android.rocket.shared.resource

interface ResourceProvider {
    fun getString(id: Int): String

}
