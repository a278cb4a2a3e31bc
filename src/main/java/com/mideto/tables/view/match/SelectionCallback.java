/*
 * Receives the MatchView that was selected.
 */
package com.mideto.tables.view.match;

public interface SelectionCallback
{
    void onSelected(MatchView matchView);
}
