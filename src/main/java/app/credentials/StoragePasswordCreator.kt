/*
 * Holds the Base64Processor used to encode new storage passwords.
 */
package app.credentials

import codec.Base64Processor

class StoragePasswordCreator(val base64Processor: Base64Processor)
{

}
