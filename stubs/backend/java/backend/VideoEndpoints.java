// Part of the backend stand-in (see BackendServer): the video module's commands.
package backend;

class VideoEndpoints {
	private final BackendServer server;

	VideoEndpoints(BackendServer server) {
		this.server = server;
	}
}
