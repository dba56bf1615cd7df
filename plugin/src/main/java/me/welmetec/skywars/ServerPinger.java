package me.welmetec.skywars;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Reads another server's online count, maximum and MOTD with the server-list ping (handshake,
 * status request, JSON status response).
 */
public final class ServerPinger {

	private final String host;
	private final int port;
	private final int timeout;
	private int playerCount;
	private int max;
	private String motd;

	/**
	 * @param timeout connect and read timeout in milliseconds
	 */
	public ServerPinger(final String host, final int port, final int timeout) {
		this.host = host;
		this.port = port;
		this.timeout = timeout;
	}

	/**
	 * Pings the server. On failure the MOTD is null and the player count 0 until a later ping
	 * succeeds.
	 */
	public void refresh() throws IOException {
		motd = null;
		playerCount = 0;
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(host, port), timeout);
			socket.setSoTimeout(timeout);
			final OutputStream out = socket.getOutputStream();
			final DataInputStream in = new DataInputStream(socket.getInputStream());

			// handshake: protocol 47 (1.8), address, port, next state 1 (status)
			final ByteArrayOutputStream handshake = new ByteArrayOutputStream();
			final DataOutputStream data = new DataOutputStream(handshake);
			writeVarInt(data, 0x00);
			writeVarInt(data, 47);
			final byte[] address = host.getBytes(StandardCharsets.UTF_8);
			writeVarInt(data, address.length);
			data.write(address);
			data.writeShort(port);
			writeVarInt(data, 1);
			final DataOutputStream packets = new DataOutputStream(out);
			writeVarInt(packets, handshake.size());
			packets.write(handshake.toByteArray());
			// status request: empty packet 0x00
			writeVarInt(packets, 1);
			writeVarInt(packets, 0x00);
			packets.flush();

			// status response: length, packet id 0x00, JSON string
			readVarInt(in);
			if (readVarInt(in) != 0x00) {
				throw new IOException("Unexpected packet in the status response of " + host + ":" + port);
			}
			final byte[] json = new byte[readVarInt(in)];
			in.readFully(json);
			final JsonObject status = new JsonParser().parse(new String(json, StandardCharsets.UTF_8)).getAsJsonObject();
			final JsonObject players = status.getAsJsonObject("players");
			playerCount = players.get("online").getAsInt();
			max = players.get("max").getAsInt();
			final JsonElement description = status.get("description");
			motd = description.isJsonObject() ? description.getAsJsonObject().get("text").getAsString() : description.getAsString();
		}
	}

	public int getPlayerCount() {
		return playerCount;
	}

	public int getMax() {
		return max;
	}

	/**
	 * Null before the first successful ping and after a failed one.
	 */
	public String getMotd() {
		return motd;
	}

	private static void writeVarInt(final DataOutputStream out, int value) throws IOException {
		while ((value & ~0x7F) != 0) {
			out.writeByte((value & 0x7F) | 0x80);
			value >>>= 7;
		}
		out.writeByte(value);
	}

	private static int readVarInt(final DataInputStream in) throws IOException {
		int value = 0;
		int shift = 0;
		byte b;
		do {
			b = in.readByte();
			value |= (b & 0x7F) << shift;
			shift += 7;
			if (shift > 35) {
				throw new IOException("VarInt too big");
			}
		} while ((b & 0x80) != 0);
		return value;
	}
}
