// Part of the backend stand-in (see BackendServer): the teacher module's commands.
package backend;

class TeacherEndpoints {
	private final BackendServer server;

	TeacherEndpoints(BackendServer server) {
		this.server = server;
	}
}
