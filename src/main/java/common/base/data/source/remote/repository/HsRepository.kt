/*
 * Declares HsRepository as an empty class with no members.
 */
package common.base.data.source.remote.repository

class HsRepository
