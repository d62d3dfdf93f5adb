// Stand-in for the server console as a command sender: what it is told goes to the log.
package org.bukkit.command;

import org.bukkit.Server;

public class ConsoleCommandSender implements CommandSender {
	public void sendMessage(String message) { Server.print(message); }
}
