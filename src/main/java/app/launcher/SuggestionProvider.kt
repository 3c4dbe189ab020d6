package app.launcher

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class SuggestionProvider(
    private val state: SearchState,
    private val sources: List<Source>,
    private val items: List<SuggestionItem>,
    private val title: String?,
    private val query: String?,
) : KoinComponent {

    private val normalizer: Normalizer = get()

    init {
        // Launching from init starts the search as soon as the provider is built. The matching
        // runs on the Default dispatcher, and the state is written back in the scope's own
        // context.
        get<CoroutineScope>().launch {
            val result = withContext(Dispatchers.Default) {
                computeSuggestions()
            }
            // Apply the result only while this state is still the holder's current target
            if (state.holder().target == state) {
                state.text = result.text
                state.items = result.items
                // The copy is what gets passed to update, so the holder does not share the list
                // stored in state.items.
                state.itemsCopy = ArrayList(state.items)
                state.holder().update(state.itemsCopy, false)
            }
        }
    }

    private fun computeSuggestions(): Suggestions {
        // A null or empty query gives an empty list and empty text, which still clear the state
        // when it is the current target.
        if (query.isNullOrEmpty()) {
            return Suggestions(mutableListOf(), "")
        }
        val text = normalizer.normalize(query, false)
        val list = mutableListOf<MatchHit>()
        if (text.isNotEmpty()) {
            // Example: with title "ab" and text "abc", the existing items are filtered. With text
            // "xbc", the first source's entries are searched afresh.
            if (title.isNullOrEmpty() || !text.startsWith(title)) {
                if (sources.isNotEmpty()) {
                    val launcherContext = get<LauncherContext>()
                    val source = sources[0]
                    val found = LinkedHashSet<Entry.Id>()
                    for (entry in source.entries) {
                        val idx = entry.label.indexOf(text)
                        // found.add returns false for an id already seen, so each entry id yields
                        // at most one hit.
                        if (idx != -1 && found.add(entry.id)) {
                            list.add(MatchHit(SuggestionItem(launcherContext, state, entry), idx))
                        }
                    }
                    // Hits are ordered by match position, earliest first. Sorting is stable, so
                    // ties keep source order. The filter branch below is left unsorted.
                    list.sortWith(MatchOrder())
                }
            } else {
                for (item in items) {
                    val idx = item.info.label.indexOf(text)
                    if (idx != -1) {
                        list.add(MatchHit(item, idx))
                    }
                }
            }
        }
        return Suggestions(list.map { it.item }, text)
    }

    inner class MatchOrder : Comparator<MatchHit> {
        /**
         * Both indices are non-negative, so this subtraction cannot overflow.
         */
        override fun compare(a: MatchHit, b: MatchHit): Int = a.index - b.index
    }

    class Suggestions(val items: List<SuggestionItem>, val text: String)

    class MatchHit(var item: SuggestionItem, var index: Int)
}
