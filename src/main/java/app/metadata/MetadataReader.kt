/*
 * Parses a built-ins package fragment from a stream that starts with a binary version header, and
 * closes the stream afterward.
 */
@file:JvmName("MetadataReader")

package app.metadata

import java.io.InputStream
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.PackageFragment
import kotlin.reflect.jvm.internal.impl.metadata.builtins.BuiltInsProtoBuf
import kotlin.reflect.jvm.internal.impl.protobuf.ExtensionRegistryLite

fun InputStream.readPackageFragment(): Pair<PackageFragment?, BinaryVersion> {
    return use {
        val version = BinaryVersion.read(this)
        // An incompatible version yields a null fragment, but the version is still returned so
        // callers can report it.
        val fragment = if (version.isCompatible()) {
            PackageFragment.parseFrom(this, ExtensionRegistryLite.newInstance().apply(BuiltInsProtoBuf::registerAllExtensions))
        } else {
            null
        }

        return fragment to version
    }
}
