/*
 * Starts a CraftServer from a temporary folder that holds only server.properties, then pings it
 * over loopback to read the online count, the limit and the MOTD. A second test pings a port where
 * nothing listens. The server is stopped in finally so its port is freed even when an assertion
 * fails.
 */
package me.welmetec.skywars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.ServerSocket;

import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The server-list ping against the stand-in server on a loopback port.
 */
public class ServerPingerTest {

	@Rule
	public final TemporaryFolder root = new TemporaryFolder();

	@Test
	public void readsOnlineMaxAndMotd() throws IOException {
		FileWriter out = new FileWriter(new File(root.getRoot(), "server.properties"));
		// Port 0 lets the system pick a free port, which is read back through getPort.
		out.write("server-port=0\nmax-players=12\nmotd=Island, WAITING, Solo\n");
		out.close();
		CraftServer server = CraftServer.start(root.getRoot());
		try {
			server.join("Alice", false);
			server.join("Bob", false);
			ServerPinger pinger = new ServerPinger("127.0.0.1", server.getPort(), 1000);
			// Nothing is read before the first refresh, so the MOTD starts as null.
			assertNull(pinger.getMotd());
			pinger.refresh();
			assertEquals(2, pinger.getPlayerCount());
			assertEquals(12, pinger.getMax());
			assertEquals("Island, WAITING, Solo", pinger.getMotd());
		} finally {
			server.stop();
		}
	}

	@Test
	public void unreachableServerThrowsAndHasNoMotd() throws IOException {
		// Binding port 0 and closing the socket at once leaves a port with no listener.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		ServerPinger pinger = new ServerPinger("127.0.0.1", port, 1000);
		try {
			pinger.refresh();
			fail("pinged a closed port");
		} catch (IOException expected) {
			// A failed refresh leaves no MOTD behind.
			assertNull(pinger.getMotd());
		}
	}
}
