/*
 * When run, removes input from the repository's storage.
 */
package co.dorvobex

class StringSuspendAction(
     private val owner: InterstitialRepository,
     private val input: String
 )  {
     suspend fun run() {
         owner.storage.remove(input)
     }
 }
