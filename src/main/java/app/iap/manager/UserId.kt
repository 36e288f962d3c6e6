package app.iap.manager

import java.security.MessageDigest

/** The billing user id for an account e-mail: its SHA-256 in hex, so the address itself is not sent. */
fun String.toUserId(): String =
    MessageDigest.getInstance("SHA-256").digest(toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
