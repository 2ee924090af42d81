// Part of the backend stand-in (stubs/server): the methods of heat-station records and energy charts (issue 7).
package stubserver;

public class EnergyHandlers {

	static void register(StubServer s) {
	}
}
