package app.launcher

/** The item's reference as stored rows (survey answers) name it: "category|position". */
fun InfoId.toKey(): String = toString()
