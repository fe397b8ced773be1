// Part of the backend stand-in (see BackendServer): the person module's commands.
package backend;

class PersonEndpoints {
	private final BackendServer server;

	PersonEndpoints(BackendServer server) {
		this.server = server;
	}
}
