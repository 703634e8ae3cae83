/*
 * Wraps an array of strings; val fixes the reference, not the array's contents.
 */
package app.certs

class WebServerCertificates(val webServerCertsBase64: Array<String>)
