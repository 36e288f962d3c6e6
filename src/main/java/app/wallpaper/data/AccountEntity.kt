package app.wallpaper.data

/**
 * The generated toString prints accessToken and refreshToken in plain text.
 */
data class AccountEntity (
    val email: String,
    val accessToken: String,
    // when the accessToken will expire
    val tokenExpiry: Long,
    val refreshToken: String,
)
