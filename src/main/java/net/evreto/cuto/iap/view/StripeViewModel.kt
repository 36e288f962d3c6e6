/*
 * Holds the payment service, a logger and a LiveData of PaymentState that the payment coroutines
 * write to. createStripePayment launches CreatePaymentCoroutine in viewModelScope, so the request
 * is cancelled when the view model is cleared. queryEmail is a suspend call that returns the
 * email, or null when the lookup fails.
 */
package net.evreto.cuto.iap.view

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.log.LoggerFactory
import kotlinx.coroutines.launch
import net.evreto.cuto.iap.api.PaymentApi
import net.evreto.cuto.iap.api.PaymentApi.Payment
import net.evreto.cuto.iap.api.PaymentApi.QueryArg

class StripeViewModel(val service: PaymentApi) : ViewModel() {
    val logger = LoggerFactory.getLogger("StripeViewModel")
    /**
     * Has no value until a coroutine sets NoContent, Success or Failed.
     */
    val state = MutableLiveData<PaymentState>()

    suspend fun queryEmail(payId: String): String? {
        return try {
            val response = service.queryPaymentEmail(QueryArg(payId))
            // A non-2xx reply, a null body or a thrown exception all yield null.
            if (response.raw().isSuccessful) response.body()?.email else null
        } catch (e: Exception) {
            logger.error("Failed to query paid email", e)
            null
        }
    }

    /** Asks the backend for a checkout page that redirects to [successUrl] or [cancelUrl]. */
    fun createStripePayment(successUrl: String, cancelUrl: String) {
        viewModelScope.launch { CreatePaymentCoroutine(this@StripeViewModel, successUrl, cancelUrl).run() }
    }

    sealed class PaymentState {
        object NoContent : PaymentState()
        class Success(val payment: Payment) : PaymentState()
        object Failed : PaymentState()
    }
}
