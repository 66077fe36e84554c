/*
 * Declares an empty repository class with no members or state.
 */
package app.resolve.data.remote.repository.impl

class SplashRepository
