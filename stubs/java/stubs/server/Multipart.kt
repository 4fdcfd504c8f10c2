/* Part of the school server stand-in (see SchoolServer.kt): reads the first file of a multipart/form-data body. */
package stubs.server

object Multipart {
    /** The file name and bytes of the first part that carries a filename, or null. */
    fun firstFile(body: ByteArray, boundary: String): Pair<String, ByteArray>? {
        val text = String(body, Charsets.ISO_8859_1)
        for (part in text.split("--$boundary")) {
            val headerEnd = part.indexOf("\r\n\r\n")
            if (headerEnd < 0) continue
            val name = Regex("filename=\"([^\"]*)\"").find(part.substring(0, headerEnd))?.groupValues?.get(1) ?: continue
            val content = part.substring(headerEnd + 4).removeSuffix("\r\n")
            return name to content.toByteArray(Charsets.ISO_8859_1)
        }
        return null
    }
}
