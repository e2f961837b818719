/*
 * A content and pay-sheet state with no data, used through one shared instance.
 */
package app.payment;

public final class EmptyState implements ContentState, PaySheetState {

    public static final EmptyState instance = new EmptyState();

}
