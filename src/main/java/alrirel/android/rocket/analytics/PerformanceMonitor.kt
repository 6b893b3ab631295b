/*
 * Declares a marker interface that has no members to implement.
 */
package alrirel.android.rocket.analytics

interface PerformanceMonitor
