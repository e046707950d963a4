package valvono

/**
 * The documents-database handle that the injector gives DocSendActivity (its borrowerAddress field);
 * the screen calls nothing on it, so it holds no members.
 */
class BorrowerAddress
