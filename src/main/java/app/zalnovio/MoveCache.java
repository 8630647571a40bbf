package app.zalnovio;

/**
 * Held by TextEffectActor; it has no members of its own.
 */
class MoveCache {
}
