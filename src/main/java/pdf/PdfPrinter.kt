package pdf

import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import java.io.File

/**
 * Prints a document adapter (a web view's, for instance) straight to a PDF file, without the
 * system print dialog: it lays the document out with the given attributes, then writes all pages.
 */
class PdfPrinter(private val attributes: PrintAttributes) {

    /** The file print writes to; set when print is called, filled once the adapter has written. */
    lateinit var file: File
        private set

    fun print(adapter: PrintDocumentAdapter, directory: File?, fileName: String) {
        file = File(directory, fileName)
        adapter.onLayout(null, attributes, null, object : PrintDocumentAdapter.LayoutResultCallback() {
            override fun onLayoutFinished(info: PrintDocumentInfo, changed: Boolean) {
                val descriptor = ParcelFileDescriptor.open(
                    file,
                    ParcelFileDescriptor.MODE_CREATE or ParcelFileDescriptor.MODE_TRUNCATE or ParcelFileDescriptor.MODE_READ_WRITE
                )
                adapter.onWrite(arrayOf(PageRange.ALL_PAGES), descriptor, CancellationSignal(), object : PrintDocumentAdapter.WriteResultCallback() {
                    override fun onWriteFinished(pages: Array<out PageRange>) {
                        descriptor.close()
                    }

                    override fun onWriteFailed(error: CharSequence?) {
                        descriptor.close()
                    }
                })
            }
        }, null)
    }
}
