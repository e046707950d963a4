/*
 * Converts OpenCV matrices into Android bitmaps, either directly or wrapped in an RxJava Single
 * that turns conversion failures into error signals.
 */
package valvono

import android.graphics.Bitmap
import io.reactivex.Single
import org.opencv.android.Utils
import org.opencv.core.Mat
import logging.Logger

/**
 * The bitmap takes the matrix's column and row counts as width and height and uses RGB_565, which
 * has no alpha channel.
 */
fun Mat.toBitmap(): Bitmap =
            Bitmap
                        .createBitmap(cols(), rows(), Bitmap.Config.RGB_565)
                        .also {
                            Logger.debug("CONVERTING TO BITMAP ON THREAD: ${Thread.currentThread().name}")
                            Utils.matToBitmap(this, it)
                        }

fun Mat.toBitmapSingle(): Single<Bitmap> =
            Single
                        .create<Bitmap> { subscriber ->
                            try {
                                // Conversion runs on the subscribing thread at subscription time,
                                // which the debug log inside toBitmap records.
                                subscriber.onSuccess(this.toBitmap())
                            } catch (t: Throwable) {
                                t.printStackTrace()
                                subscriber.onError(t)
                            }
                        }
