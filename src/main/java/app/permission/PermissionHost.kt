/*
 * Declares a parameterless marker annotation that can be applied only to classes.
 */
package app.permission

@Target(AnnotationTarget.CLASS)
annotation class PermissionHost
