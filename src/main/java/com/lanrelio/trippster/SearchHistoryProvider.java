package com.lanrelio.trippster;

import android.content.SearchRecentSuggestionsProvider;

/**
 * Records recent search queries for suggestions under this authority, in the query-only mode that
 * keeps no second line.
 */
public class SearchHistoryProvider extends SearchRecentSuggestionsProvider {
    public SearchHistoryProvider() {
        setupSuggestions("com.lanrelio.trippster.SearchHistoryProvider", DATABASE_MODE_QUERIES);
    }
}
