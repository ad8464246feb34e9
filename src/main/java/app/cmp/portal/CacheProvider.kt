/*
 * Holds one File, fileStore, fixed at construction; it has no behavior.
 */
package app.cmp.portal

import java.io.File

class CacheProvider(val fileStore: File)
