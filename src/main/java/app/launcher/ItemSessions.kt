package app.launcher

/** Runs block with the item session as its receiver, like ItemDatabase.executeInSession. */
suspend fun <T> ItemDatabase.withSession(block: ItemDatabase.ItemSession.() -> T): T = executeInSession(block)
