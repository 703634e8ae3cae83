package unnamed;

/**
 * The contacts rule of the call and SMS filter. While the filter holds one, a number found in the
 * phone's contacts passes in the modes that let contacts through; it is created when the rule is
 * switched on and dropped when it is off.
 */
final class ContactsFilter {
    ContactsFilter() {
    }
}
