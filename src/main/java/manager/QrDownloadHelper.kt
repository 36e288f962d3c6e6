package manager

import android.app.Application

/**
 * The Stripe screen's helper for QR code images, injected as its qrDownloadHelper; the screen
 * downloads the image itself (StripeActivity.downloadQrCode).
 */
class QrDownloadHelper(val application: Application)
