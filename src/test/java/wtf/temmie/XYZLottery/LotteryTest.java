/*
 * Runs the lottery plug-in through Host.run on console lines and checks what it prints and the
 * files it writes. Each run call builds a new server and enables the plug-in. Two calls in one
 * test share the folder, so the second sees the first one's config and entries. Ticks are counted
 * at 20 a second, so one hour is 72000 ticks and six hours are 432000.
 */
package wtf.temmie.XYZLottery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Collections;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/**
 * Each test runs the plug-in on the stand-in host in a new folder, types console lines and reads what it prints.
 */
public class LotteryTest{
	/**
	 * JUnit gives each test a new empty folder, so no test sees another test's config or entries.
	 */
	@TempDir
	File _folder;
	
	/**
	 * The test class's own loader is the only loader, so Host finds plugin.yml and the main class
	 * on the test classpath. When the joined lines run out, Host stops as it would on stop and
	 * disables the plug-in, and the output is decoded as the UTF-8 it was printed in.
	 */
	private String run(boolean economy, String... lines) throws Exception{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Host.run(_folder, Collections.singletonList(getClass().getClassLoader()), economy, new BufferedReader(new StringReader(String.join("\n", lines))), new PrintStream(out, true, "UTF-8"));
		return out.toString("UTF-8");
	}
	
	/**
	 * Runs with the economy registered, as most tests need.
	 */
	private String run(String... lines) throws Exception{
		return run(true, lines);
	}
	
	/**
	 * The -1 limit keeps trailing empty pieces, so n matches always give n+1 pieces: "a;b;" split
	 * on ";" gives 3 pieces, so 2. Pattern.quote makes "[" and "$" match literally.
	 */
	private int count(String text, String part){
		return text.split(Pattern.quote(part), -1).length - 1;
	}
	
	@Test
	public void startCreatesConfigAndStopKeepsEntries() throws Exception{
		// The first run in an empty folder must write the default config, and the click on slot 22
		// buys one ticket with ALICE's 50.
		assertTrue(run("join ALICE", "money ALICE 50", "as ALICE lottery", "click ALICE 22").contains("Config.yml not found, creating!"));
		assertTrue(new String(Files.readAllBytes(new File(_folder, "plugins/XYZLottery/config.yml").toPath()), "UTF-8").contains("ticketPrice: 50"));
		// The saved entries file must end with a count of 1 and a CRLF line end.
		assertTrue(new String(Files.readAllBytes(new File(_folder, "plugins/XYZLottery/entries.csv").toPath()), "UTF-8").endsWith(";1\r\n"));
		// A second run in the same folder loads the saved entry, so ALICE has 5 - 1 = 4 left.
		String out = run("join ALICE", "as ALICE lottery");
		assertTrue(out.contains("Config.yml found, loading!"));
		assertTrue(out.contains("4 entries left!"));
	}
	
	@Test
	public void withoutEconomyThePluginIsDisabled() throws Exception{
		// Without Vault's Economy the plug-in logs an error and ends up disabled, so PluginCommand
		// refuses the command.
		String out = run(false, "join ALICE", "as ALICE lottery");
		assertTrue(out.contains("[SEVERE] [XYZLottery] No economy plugin or Vault installed!"));
		assertTrue(out.contains("[ALICE] Cannot execute command 'lottery' in plugin XYZLottery - plugin is disabled."));
	}
	
	@Test
	public void lotteryOpensTheMenuForTheTicketCount() throws Exception{
		// ALICE opens the menu at 0, 1, 4 and 5 entries. The title and lore follow the count, and
		// at 5 entries a click is refused. The close comes a tick after the click, and Host lets a
		// tick pass after each line, so the close line prints.
		String out = run("join ALICE op", "as ALICE lottery", "as ALICE lottery admin add ALICE", "as ALICE lottery", "as ALICE lottery admin add ALICE", "as ALICE lottery admin add ALICE", "as ALICE lottery admin add ALICE", "as ALICE lottery", "as ALICE lottery admin add ALICE", "as ALICE lottery", "click ALICE 22");
		assertTrue(out.contains("[ALICE] opens menu: Buy a Jackpot ticket\n[ALICE]   slot 22 GOLD_BLOCK: Draw a ticket for $50.0! [A ticket does not guarantee to win!]"));
		assertTrue(out.contains("[ALICE] opens menu: Buy another Jackpot ticket\n[ALICE]   slot 22 GOLD_BLOCK: Draw a ticket for $50.0! [A ticket does not guarantee to win!, , 4 entries left!]"));
		assertTrue(out.contains("1 entries left!"));
		assertTrue(out.contains("[ALICE] opens menu: Jackpot\n[ALICE]   slot 22 GOLD_BLOCK: Draw a ticket for $50.0! [A ticket does not guarantee to win!, , No entries left!]"));
		assertTrue(out.contains("[ALICE] [Jackpot] You have no entries left! Please wait for the next draw!\n[ALICE] closes menu: Jackpot"));
	}
	
	@Test
	public void buyingATicketWithdrawsThePrice() throws Exception{
		// ALICE pays 120 - 50 - 50 = 20 and then fails once with 20 left. The click on slot 0 hits
		// an empty slot and does nothing. BOB fails at 0, gets 50, buys a ticket and ends at 0.
		String out = run("join ALICE op", "join BOB", "money ALICE 120", "as ALICE lottery", "click ALICE 0", "click ALICE 22", "as ALICE lottery", "click ALICE 22", "as ALICE lottery", "click ALICE 22", "money ALICE",
				"as BOB lottery", "click BOB 22", "money BOB 50", "as BOB lottery", "click BOB 22", "money BOB", "as ALICE lottery admin list");
		assertTrue(out.contains("[ALICE] [Jackpot] Successfully entered the lottery!\n[ALICE] closes menu: Buy a Jackpot ticket"));
		assertTrue(out.contains("[ALICE] [Jackpot] Entered the lottery another time!"));
		assertEquals(1, count(out, "[ALICE] [Jackpot] Not enough money to buy a ticket!"));
		assertTrue(out.contains("[money] ALICE has $20.0"));
		assertEquals(1, count(out, "[BOB] [Jackpot] Not enough money to buy a ticket!"));
		assertTrue(out.contains("[BOB] [Jackpot] Successfully entered the lottery!"));
		assertTrue(out.contains("[money] BOB has $0.0"));
		assertTrue(out.contains("ALICE, 2 entries"));
		assertTrue(out.contains("BOB, 1 entry"));
	}
	
	@Test
	public void timeShrinksAsTicksPass() throws Exception{
		// The ticks after join, the first time line and tick 71998 add up to 72000 before the
		// second time line, which is one hour.
		String out = run("join ALICE", "as ALICE lottery time", "tick 71998", "as ALICE lottery time");
		assertTrue(out.contains("Time until the next drawing: 6 hours 0 minutes 0 seconds"));
		assertTrue(out.contains("Time until the next drawing: 5 hours 0 minutes 0 seconds"));
	}
	
	@Test
	public void helpAndUnknownArgument() throws Exception{
		// The usage line has no [Jackpot] prefix. PluginCommand sends the line in that form when
		// the executor returns false, and it must appear once over BOB's two commands.
		String out = run("join ALICE op", "join BOB", "as BOB lottery help", "as BOB lottery foo", "as ALICE lottery help");
		assertEquals(2, count(out, "[BOB] [Jackpot] ----- HELP -----"));
		assertEquals(1, count(out, "[BOB] /lottery [time|help|admin add <player>|admin remove <player>|admin list]"));
		assertFalse(out.contains("[BOB] [Jackpot] ----- ADMIN HELP -----"));
		assertTrue(out.contains("[ALICE] [Jackpot] /lottery admin list - List the players entered in the jackpot"));
	}
	
	@Test
	public void adminAddRemoveAndList() throws Exception{
		// CAROL never joined, so she cannot be added. After two adds BOB lists 2 entries, and
		// after one remove he is no longer entered. A non-op and the console are both refused.
		String out = run("join ALICE op", "join BOB", "as ALICE lottery admin add BOB", "as ALICE lottery admin add BOB", "as ALICE lottery admin add CAROL", "as ALICE lottery admin list",
				"as ALICE lottery admin remove BOB", "as ALICE lottery admin remove BOB", "as ALICE lottery admin list", "as BOB lottery admin list", "lottery admin list");
		assertEquals(2, count(out, "[ALICE] [Jackpot] Entered BOB in the jackpot!"));
		assertTrue(out.contains("[ALICE] [Jackpot] Player is not online!"));
		assertEquals(1, count(out, "[ALICE] [Jackpot] BOB, 2 entries"));
		assertTrue(out.contains("[ALICE] [Jackpot] Removed BOB from the jackpot!"));
		assertTrue(out.contains("[ALICE] [Jackpot] BOB is not entered in the jackpot!"));
		assertTrue(out.contains("[BOB] [Jackpot] You don't have permissions to execute this command!"));
		assertTrue(out.contains("[console] [XYZLottery] This command can only be run by a player!"));
	}
	
	@Test
	public void drawPaysOneEnteredPlayer() throws Exception{
		// The draw happens at 432000 ticks, after BOB has left. The winner is random, so the test
		// finds it in the output. Money goes by UUID, so an offline BOB can be paid and checked.
		String out = run("join ALICE op", "join BOB", "as ALICE lottery admin add ALICE", "as ALICE lottery admin add BOB", "as ALICE lottery admin add BOB", "leave BOB", "tick 432000",
				"money ALICE", "money BOB", "as ALICE lottery admin list", "tick 432000");
		String winner = out.contains("ALICE has won") ? "ALICE" : "BOB"; //BOB wins while offline
		assertTrue(out.contains("[broadcast] [Jackpot] " + winner + " has won $1150.0 in the lottery!"));
		assertTrue(out.contains("[money] " + winner + " has $1150.0"));
		// Only the loser has $0.0, and the draw clears the entries, so the admin list prints none.
		assertEquals(1, count(out, " has $0.0"));
		assertFalse(out.contains("entries\n") || out.contains("entry\n"));
		assertTrue(out.contains("[broadcast] [Jackpot] No one has entered the lottery, so there's no winner!"));
	}
	
	@Test
	public void hoursLeftAreAnnouncedEachHour() throws Exception{
		// 504000 ticks are 7 hours: 5 to 1 hours left, the draw at hour 6 with nobody entered,
		// then 5 hours left again, which makes 6 lines.
		String out = run("tick 504000");
		assertEquals(6, count(out, "left until the next drawing!"));
		assertEquals(2, count(out, "[broadcast] [Jackpot] 5 hours left until the next drawing!"));
		assertEquals(1, count(out, "[broadcast] [Jackpot] 1 hour left until the next drawing!"));
		assertTrue(out.indexOf("1 hour left") < out.indexOf("no winner!") && out.indexOf("no winner!") < out.lastIndexOf("5 hours left"));
	}
}
