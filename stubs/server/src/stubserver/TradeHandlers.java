// Part of the backend stand-in (stubs/server): the methods of trade orders, the price calculator and customer orders (issue 14).
package stubserver;

public class TradeHandlers {

	static void register(StubServer s) {
	}
}
