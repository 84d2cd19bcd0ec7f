/*
 * An empty class, taken as an argument by the repository constructors.
 */
package app.data.repository.remote

class ApiService
