// Part of the backend stand-in (see BackendServer): the qa module's commands.
package backend;

class QaEndpoints {
	private final BackendServer server;

	QaEndpoints(BackendServer server) {
		this.server = server;
	}
}
