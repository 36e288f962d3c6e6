package app.config

/** Whether the account dialog creates an account or updates the signed-in one. */
enum class RegisterMode { Register, Update }
