/*
 * A Permission whose request can also be started directly through launch, which returns a Boolean.
 */
package alrirel.android.rocket.ui.shared.permission

interface SeparateActivityPermission : Permission{
    fun launch(listener: Permission.RequestListener) : Boolean
}
