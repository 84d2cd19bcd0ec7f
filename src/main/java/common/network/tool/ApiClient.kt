/*
 * Gives RetrofitFactory a second name in this package and adds nothing else.
 */
package common.network.tool

typealias ApiClient = cleaner.network.api.RetrofitFactory
