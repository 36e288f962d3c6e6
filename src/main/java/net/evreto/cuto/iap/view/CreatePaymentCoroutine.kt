/*
 * Asks the payment service to create a checkout payment and publishes the outcome to the view
 * model's state. A 204 reply gives NoContent, and any other 2xx reply with a body gives Success.
 * Anything else gives Failed, including a thrown exception, which is logged first.
 */
package net.evreto.cuto.iap.view

import net.evreto.cuto.iap.api.PaymentApi.PaymentArg

class CreatePaymentCoroutine(
    private val viewModel: StripeViewModel,
    private val successUrl: String,
    private val cancelUrl: String,
) {
    suspend fun run() {
        try {
            val response =
                viewModel.service.createStripePayment(PaymentArg(successUrl, cancelUrl))
            if (response.raw().isSuccessful) {
                // 204 is checked before the body is read because a 204 reply has no body and would
                // otherwise end as Failed.
                if (response.raw().code == 204) {
                    viewModel.state.value = StripeViewModel.PaymentState.NoContent
                    return
                }

                val body = response.body()
                if (body != null) {
                    viewModel.logger.info("Payment created: ${body.id}")
                    viewModel.state.value = StripeViewModel.PaymentState.Success(body)
                    return
                }
            }
        } catch (e: Exception) {
            viewModel.logger.error("Failed to create payment url", e)
        }
        // This is reached by every path that did not return: a non-2xx reply, a 2xx reply with a
        // null body, or a caught exception.
        viewModel.state.value = StripeViewModel.PaymentState.Failed
    }
}
