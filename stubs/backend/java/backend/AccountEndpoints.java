// Part of the backend stand-in (see BackendServer): the account module's commands.
package backend;

class AccountEndpoints {
	private final BackendServer server;

	AccountEndpoints(BackendServer server) {
		this.server = server;
	}
}
