package authorization

/** The outcome of an authorization request; PlatformAuthorizationResult is the authorized one. */
abstract class AuthorizationOutcome
