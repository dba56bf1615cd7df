/*
 * Holds the plugin's default chat messages, item specs, menu titles, hotbar slots and tuning
 * numbers as mutable static fields, and makeLanguage syncs them with messages.yml by reflection.
 * CONFIG is loaded when the class initializes, so the file is opened on first touch of any field,
 * but the fields hold the Java defaults below until makeLanguage runs. Keys found in the file
 * replace the defaults after StringUtil.translateColors and line-break restoring; missing keys are
 * written out from the defaults through StringUtil.toConfig. Item specs here follow the
 * ItemSerializer format, and other classes read them directly, such as Delivery for its icon
 * materials and Deliverer for its hologram.
 */
package me.welmetec.skywars;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

/**
 * Every public static non-final field is a message or setting whose YAML path comes from the field
 * name. Each "$" starts a nested section and each "_" becomes "-", so
 * account$lobby$chat$spectator_prefix maps to account.lobby.chat.spectator-prefix. Renaming a
 * field changes its key, and a value already in the file under the old key is no longer read.
 */
public class Language {

    /**
     * Stored under scoreboards.scrollerupdate; a YAML integer such as 4 comes back as an Integer,
     * and Field.set unboxes and widens it to long, so a whole number in the file is accepted for
     * this long field.
     */
    public static long scoreboards$scrollerupdate = 4;
    /**
     * Fields of type List are stored as YAML lists. Each String element is converted on its own,
     * the same way as a single String value.
     */
    public static List<String> scoreboards$title = Arrays.asList("§f§lSKYWARS", "§6§lS§f§lKYWARS", "§f§lS§6§lK§f§lYWARS", "§f§lSK§6§lY§f§lWARS", "§f§lSKY§6§lW§f§lARS", "§f§lSKYW§6§lA§f§lRS", "§f§lSKYWA§6§lR§f§lS", "§f§lSKYWAR§6§lS", "§f§lSKYWARS", "§f§lSKYWARS", "§6§lSKYWARS", "§6§lSKYWARS", "§f§lSKYWARS", "§f§lSKYWARS");
    /**
     * Each element is one scoreboard line and the empty strings are blank lines; the brace tokens
     * such as {coins} and {solowins} are kept as written, since this class does no replacement.
     */
    public static List<String> scoreboards$lobby = Arrays.asList("", "§eGeral:", " Coins: §a{coins}", " Abates: §a{kills}", " Vitórias: §a{solowins}", "", "§eRanqueada:", " Coins: §a0", " Liga: §aNenhuma", " Abates: §a0", " Vitórias: §a0", "", "Cash: §a{cash}", "", "§ewww.minenetwork.example");
    /**
     * The {timereplace} token stands apart from the scoreboards.replaces section below, which
     * holds the waiting and starting texts under their own keys.
     */
    public static List<String> scoreboards$waiting = Arrays.asList("", "Mapa: §a{map}", "Jogadores: §a{on}/{max}", "", "{timereplace}", "", "§ewww.minenetwork.example");
    /**
     * Like the other lists, a file value for this key must be a YAML list, and each String element
     * is colour-translated on its own.
     */
    public static List<String> scoreboards$ingame = Arrays.asList("", "Próximo Evento:", "§a{event}", "", "Restantes: §a{on}", "", "Abates: §a{kills}", "", "Rank:", "§a1. {t1}", "§a2. {t2}", "§a3. {t3}", "", "§ewww.minenetwork.example");
    /**
     * Key scoreboards.replaces.time-waiting: the "_" becomes "-" while each "$" opens a section.
     */
    public static String scoreboards$replaces$time_waiting = "Esperando...";
    /**
     * Carries its own {time} token, unlike the waiting text.
     */
    public static String scoreboards$replaces$time_starting = "Iniciando em §a{time}s";
    /**
     * "enum" alone is a reserved word, but enum$arenamode$solo is one legal identifier, so the key
     * enum.arenamode.solo needs no special handling.
     */
    public static String enum$arenamode$solo = "Solo";
    public static String enum$arenamode$team = "Dupla";
    /**
     * The four arena state labels map to enum.arenastate.waiting, starting, ingame and ended.
     */
    public static String enum$arenastate$waiting = "Esperando";
    public static String enum$arenastate$starting = "Iniciando";
    public static String enum$arenastate$ingame = "EmJogo";
    public static String enum$arenastate$ended = "Resetando";
    /**
     * The leaderboard texts share one {count} token for kills and wins.
     */
    public static String leaderboard$kills = "§7{count} Abates";
    public static String leaderboard$wins = "§7{count} Vitórias";
    /**
     * The degree sign is kept as a plain character, so the file must be read in the same encoding
     * it is written in.
     */
    public static String leaderboard$position = "§f§l{position}° Lugar";
    /**
     * An item spec: ItemSerializer.deserialize splits "ARROW : 1 : display=&aVoltar" on " : " into
     * the material ARROW, the amount 1 and a display name whose & code becomes a colour.
     */
    public static String options$back_item = "ARROW : 1 : display=&aVoltar";
    public static String boosters$menu = "Boosters de Coins";
    public static String boosters$indevelopment = "§cApenas grupos contém Boosters. a loja ainda está em desenvolvimento.";
    /**
     * The "\n" in Java source is a real line break; when this key is missing it is written to the
     * file as the two characters backslash and n, and reading it back turns them into a break
     * again, which ItemSerializer then splits into two lore lines.
     */
    public static String boosters$item$zerobooster = "WEB : 1 : display=&cVocê ainda não possui nenhum Booster! : lore=&7Clique na esmeralda abaixo para\n&7adquirir um Booster!";
    public static String boosters$item$shop = "EMERALD : 1 : display=&aLoja : lore=&7Clique para acessar a loja de\n&7Boosters do SkyWars.\n \n&c* Em desenvolvimento!\n&a* Boosters adquiridos aqui funcionarão\n&aapenas no SkyWars.";
    /**
     * The lore begins with a single space, so the first lore line ItemSerializer builds is a lone
     * space that shows as an empty line.
     */
    public static String boosters$item$info = "PAPER : 1 : display=&6Informações : lore= \n&aMultiplicadores:\n &7Grupo: &f{group}x &8({groupname}&8)\n &7Total &f{total}x &8(Grupo)\n \n &7Isso significa que a cada &f10&7 coins\n &7recebidos, você receberá &f{multiply} &7coins\n &7após a multiplicação.";
    /**
     * From here, chat messages carry § codes directly instead of the & codes used inside item
     * specs.
     */
    public static String account$lobby$tell_disabled = "§cEste jogador desativou o recebimento de mensagens privadas.";
    public static String account$lobby$broadcast = "{playerdisplay} §6entrou neste lobby!";
    /**
     * Two tokens in one format string: {playerdisplay} and {message}.
     */
    public static String account$lobby$chat$format = "{playerdisplay}§a: §7{message}";
    /**
     * The trailing space is part of the value and survives the round trip, as the String is only
     * colour-converted and newline-converted.
     */
    public static String account$lobby$chat$spectator_prefix = "§7[ESPECTADOR] ";
    /**
     * The chat and visibility delays share a {time} token.
     */
    public static String account$lobby$chat$delay = "§cAguarde {time}s para utilizar o chat novamente.";
    public static String account$lobby$visibility$delay = "§cAguarde {time}s para alterar a visibilidade novamente.";
    public static String account$lobby$visibility$enabled = "§aVisibilidade de jogadores ativada.";
    public static String account$lobby$visibility$disabled = "§cVisibilidade de jogadores desativada.";
    public static String account$lobby$item$servers = "§aMinigames";
    /**
     * The lobby hotbar pairs each item name with an int slot field; a file value must be a YAML
     * integer or Field.set rejects it.
     */
    public static int account$lobby$slot$servers = 1;
    public static String account$lobby$item$profile = "§aPerfil";
    public static int account$lobby$slot$profile = 2;
    public static String account$lobby$item$store = "§aLoja";
    public static int account$lobby$slot$store = 4;
    public static String account$lobby$item$cosmetics = "§aColecionáveis";
    public static int account$lobby$slot$cosmetics = 6;
    /**
     * Two names for one slot: the ON and OFF texts both use account$lobby$slot$players.
     */
    public static String account$lobby$item$players_on = "§rJogadores: §aON";
    public static String account$lobby$item$players_off = "§rJogadores: §cOFF";
    /**
     * Slot fields sit beside their names but are separate keys, so moving a slot in the file does
     * not touch the item text.
     */
    public static int account$lobby$slot$players = 8;
    public static String account$lobby$item$lobbies = "§aLobbies";
    /**
     * The lobby slots run 1, 2, 4, 6, 8 and 9 by default; the value is stored as given and not
     * checked here.
     */
    public static int account$lobby$slot$lobbies = 9;
    /**
     * Key options.clan-coins.play; the underscore in clan_coins becomes a dash while play stays a
     * child of that section.
     */
    public static int options$clan_coins$play = 6;
    public static int options$clan_coins$win = 2;
    /**
     * Kept as a plain word with no colour codes.
     */
    public static String options$win_null = "Ninguém";
    /**
     * The event texts end with a space, which is part of the value.
     */
    public static String options$event_refill = "Refil ";
    public static String options$event_end = "Fim ";
    public static String options$top_empty = "§7...";
    /**
     * A one-line format with {coloredName} and {kills} tokens, unlike the list-based scoreboards.
     */
    public static String options$top_format = "{coloredName} §f({kills})";
    /**
     * Holds a real line break, written to the file as backslash-n and restored on read like the
     * lore specs.
     */
    public static String options$motd = "§b§lMineNetwork.example §f- §b§lMinigames §7[1.8-1.12]\n§6Sky Wars§a, §6Bed Wars§a, §6The Bridge§ae muito mais!";
    /**
     * An opaque value kept as one unbroken String under options.solo.skin-value; it passes through
     * the same colour and newline conversion as any message.
     */
    public static String options$solo$skin_value = "eyJ0aW1lc3RhbXAiOjE1MjM1Njk3MjI0OTgsInByb2ZpbGVJZCI6IjdiM2QxNGQ2YzExZDRjODA5NTc1ZjI5ODczNGE0ZDFiIiwicHJvZmlsZU5hbWUiOiJUYWxvbkRldiIsInNpZ25hdHVyZVJlcXVpcmVkIjp0cnVlLCJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMmQwMTdhYmQ5ZjExZTlkZTM4ODBkNGM0OTAxODUzNTdiOGY4ZmY1NGM3MzA2Mzg2ZTgyYWQ1NjdhNTMwMzMifX19";
    public static String options$solo$skin_signature = "i7k5tYkZ0CJ1hnGrGELLVXjIi0hfVVtg+c4a/iXP4wOwvAPj6tQtExFWgGaZYnYhN6ldcjJKUw13a/TRwHi4er4OceOlxBgqSvc0zzT7U4iZsEUuCwv7r9t6a+3MELqSQe3/bbX6WP6pDA9TRSVWaCTGpBtZfAYyrszk+VTowMjKrDB7r/kzrhE+h2rSozVcv4fUMGOd4m8xbTPlcvBatZ9OcHfZEpuoTpECUq3tWH3GIJi+Uxz3rTVl5rKJdKLOeUVXLpiLSgQ0jybMy705WlB0NWFbWFkY0mEQU7yca6keopEsGaQ+36yEtcE4hKYhibqW2sFhne/wIZh5arwyXVv/04twL/dpdiBwg4nqGEO60i+tQoF9RVWeCmIwJizEn3+WO6H2QogfCy+W1vNO65/HoHlhVbC6Y6nkUUQ8r0jtqz/sBQVAEBhFDjOQcdFucyjnO4LXrZPajdzJtBhkottBZDQZQlbFoZxC47WpQ+sktc51SWT2f3BzMowRKg08R8xpZxMTf+bB5OldilMuDPggXF/wVQU4+N9OFo1qYNxRPtM/7DCP8dtS7pwfhJkRhnQOfBVu7/mkNX1EM3mlMRzhEiUmqXfhL3SSyzTzqdTB76JgrRF92zuW+ouUlnXHe4hWiaWvRQ1XHB4fc+HOQ6/1RMYb4NItJFte1tjcQQs=";
    /**
     * The team pair holds the same text as the solo pair by default, but each sits under its own
     * key and can be changed apart.
     */
    public static String options$team$skin_value = "eyJ0aW1lc3RhbXAiOjE1MjM1Njk3MjI0OTgsInByb2ZpbGVJZCI6IjdiM2QxNGQ2YzExZDRjODA5NTc1ZjI5ODczNGE0ZDFiIiwicHJvZmlsZU5hbWUiOiJUYWxvbkRldiIsInNpZ25hdHVyZVJlcXVpcmVkIjp0cnVlLCJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMmQwMTdhYmQ5ZjExZTlkZTM4ODBkNGM0OTAxODUzNTdiOGY4ZmY1NGM3MzA2Mzg2ZTgyYWQ1NjdhNTMwMzMifX19";
    public static String options$team$skin_signature = "i7k5tYkZ0CJ1hnGrGELLVXjIi0hfVVtg+c4a/iXP4wOwvAPj6tQtExFWgGaZYnYhN6ldcjJKUw13a/TRwHi4er4OceOlxBgqSvc0zzT7U4iZsEUuCwv7r9t6a+3MELqSQe3/bbX6WP6pDA9TRSVWaCTGpBtZfAYyrszk+VTowMjKrDB7r/kzrhE+h2rSozVcv4fUMGOd4m8xbTPlcvBatZ9OcHfZEpuoTpECUq3tWH3GIJi+Uxz3rTVl5rKJdKLOeUVXLpiLSgQ0jybMy705WlB0NWFbWFkY0mEQU7yca6keopEsGaQ+36yEtcE4hKYhibqW2sFhne/wIZh5arwyXVv/04twL/dpdiBwg4nqGEO60i+tQoF9RVWeCmIwJizEn3+WO6H2QogfCy+W1vNO65/HoHlhVbC6Y6nkUUQ8r0jtqz/sBQVAEBhFDjOQcdFucyjnO4LXrZPajdzJtBhkottBZDQZQlbFoZxC47WpQ+sktc51SWT2f3BzMowRKg08R8xpZxMTf+bB5OldilMuDPggXF/wVQU4+N9OFo1qYNxRPtM/7DCP8dtS7pwfhJkRhnQOfBVu7/mkNX1EM3mlMRzhEiUmqXfhL3SSyzTzqdTB76JgrRF92zuW+ouUlnXHe4hWiaWvRQ1XHB4fc+HOQ6/1RMYb4NItJFte1tjcQQs=";
    /**
     * Both regen numbers are plain ints under options.arena.regen; large values such as 50000 fit
     * well within int range.
     */
    public static int options$arena$regen$scanpertick = 50000;
    /**
     * Kept apart from scanpertick, so one can be tuned without the other.
     */
    public static int options$arena$regen$blockpertick = 10000;
    public static String shop$menu = "Loja - SkyWars";
    /**
     * flags=all sits before display=; ItemSerializer reads the key=value fields in any order, so
     * this order has no effect.
     */
    public static String shop$item$kitsolo = "STONE_SWORD : 1 : flags=all : display=&aKits &f(Modo Normal) : lore=&fDesbloqueados: {color}{current}/{max} &8({percentage}%)\n \n&7Clique para comprar ou\n&7evoluir um kit.";
    public static String shop$item$kitteam = "IRON_SWORD : 1 : flags=all : display=&aKits &f(Modo Time) : lore=&fDesbloqueados: {color}{current}/{max} &8({percentage}%)\n \n&7Clique para comprar ou\n&7evoluir um kit.";
    public static String shop$item$abilitiessolo = "EXP_BOTTLE : 1 : display=&aHabilidades &f(Modo Normal) : lore=&fDesbloqueados: {color}{current}/{max} &8({percentage}%)\n \n&7Clique para comprar ou\n&7evoluir uma habilidade.";
    public static String shop$item$abilitiesteam = "EXP_BOTTLE : 1 : display=&aHabilidades &f(Modo Time) : lore=&fDesbloqueados: {color}{current}/{max} &8({percentage}%)\n \n&7Clique para comprar ou\n&7evoluir uma habilidade.";
    /**
     * The data part after the colon is parsed by ItemSerializer with Short.parseShort, so it must
     * stay a number within short range.
     */
    public static String shop$item$booster = "POTION:8194 : 1 : flags=all : display=&aBoosters de Coins : lore=&7Adquira um Booster de Coins e receba\n&7mais coins durante as partidas.\n \n&eClique para comprar ou ativar um booster.";
    /**
     * Here the {current}/{max} progress line sits in the middle of the lore rather than on its
     * first line.
     */
    public static String shop$item$cages = "IRON_FENCE : 1 : display=&aJaulas &f(Todos os modos) : lore=&7Jaulas são as estruturas que prendem\n&7os jogadores antes da partida iniciar.\n \n&fDesbloqueados: {color}{current}/{max} &8({percentage}%)\n \n&eClique para selecionar sua jaula!";
    public static String shop$item$animations = "PAINTING : 1 : display=&aAnimações &f(Todos os modos) : lore= \n&fDesbloqueados: {color}{current}/{max} &8({percentage}%)\n \n&eClique para comprar ou\n&eselecionar uma animação!";
    public static String shop$item$win = "DRAGON_EGG : 1 : display=&aComemorações de Vitória &f(Todos os modos) : lore= \n&fDesbloqueados: {color}{current}/{max} &8({percentage}%)\n \n&eClique para comprar ou\n&eselecionar uma comemoração!";
    /**
     * The kit shop titles are separate keys from the kit menu titles further down, even where the
     * text is the same.
     */
    public static String kitsshop$solo = "Kits (Modo Solo)";
    public static String kitsshop$team = "Kits (Modo Time)";
    public static String kitsshop$confirm = "Confirmar Compra";
    public static String kitsshop$select_type = "Selecionar Cobrança";
    /**
     * Title with a {kit} token inserted into it.
     */
    public static String kitsshop$leveling = "Upar {kit}";
    public static String kitsshop$buy = "§aVocê comprou '{kit}'!";
    public static String kitsshop$buy_level = "§aVocê comprou a evolução '{level}' do kit '{kit}'!";
    /**
     * Confirm and cancel differ only in the data value after WOOL and in their name.
     */
    public static String kitsshop$item$confirm = "WOOL:5 : 1 : display=&aConfirmar";
    public static String kitsshop$item$reject = "WOOL:14 : 1 : display=&cCancelar";
    public static String kitsshop$item$coins = "IRON_INGOT : 1 : display=&eCoins : lore=&7Custo: &e{coins} coins";
    public static String kitsshop$item$cash = "GOLD_INGOT : 1 : display=&bCash : lore=&7Custo: &b{cash} cash";
    /**
     * The _0 variant is the cash button without a price token.
     */
    public static String kitsshop$item$cash_0 = "GOLD_INGOT : 1 : display=&bCash : lore=&cNão disponível";
    public static String abilitiesshop$solo = "Habilidades (Modo Solo)";
    public static String abilitiesshop$team = "Habilidades (Modo Time)";
    public static String abilitiesshop$confirm = "Confirmação da Compra";
    public static String abilitiesshop$select_type = "Forma de Pagamento";
    public static String abilitiesshop$buy = "§aVocê comprou '{ability}'!";
    public static String abilitiesshop$item$confirm = "WOOL:5 : 1 : display=&aConfirmar";
    public static String abilitiesshop$item$reject = "WOOL:14 : 1 : display=&cCancelar";
    public static String abilitiesshop$item$coins = "IRON_INGOT : 1 : display=&eCoins : lore=&7Custo: &e{coins} coins";
    public static String abilitiesshop$item$cash = "GOLD_INGOT : 1 : display=&bCash : lore=&7Custo: &b{cash} cash";
    public static String abilitiesshop$item$cash_0 = "GOLD_INGOT : 1 : display=&bCash : lore=&cNão disponível";
    /**
     * Same default text as kitsshop$solo but a separate key, so changing one in the file leaves
     * the other as it was.
     */
    public static String kits$menusolo = "Kits (Modo Solo)";
    public static String kits$menuteam = "Kits (Modo Time)";
    /**
     * The escaped quotes are real quote characters in the message.
     */
    public static String kits$select = "§aVocê selecionou \"{kit}\"!";
    public static String abilities$menusolo = "Habilidades (Modo Solo)";
    public static String abilities$menuteam = "Habilidades (Modo Time)";
    public static String abilities$select = "§aVocê selecionou \"{ability}\"!";
    /**
     * Ability messages sit in sections named after each ability, such as abilities.fenix.message.
     */
    public static String abilities$fenix$message = "§6[Fênix] §aVocê recebeu uma vida extra.";
    public static String abilities$fenix$broadcast = "{coloredName} §aretornou das cinzas a utilizando habilidade Fênix!";
    public static String abilities$blindado$message = "§6[Blindado] §aSua armadura recebeu um upgrade.";
    public static String abilities$imparavel$message = "§6[Imparavél] §aSua espada recebeu um upgrade.";
    public static String cages$menu = "Jaulas - SkyWars";
    public static String cages$item$clearcage = "GLASS : 1 : display=&6Limpar jaula! : lore=&7Clique para voltar\n&7à jaula padrão.";
    public static String cages$restore_default = "§aVocê restaurou a sua jaula para a padrão.";
    public static String cages$select = "§aVocê selecionou a Jaula '{cage}'.";
    public static String lobbies$menu = "Lobbies";
    public static String playsolo$menu = "SkyWars Solo";
    public static String playsolo$menumaps = "Mapas - SkyWars Solo";
    /**
     * The mode hologram pair: a title line and a count line with a {players} token.
     */
    public static String playsolo$hologram_title = "§eModo Solo";
    public static String playsolo$hologram_count = "§b{players} jogando!";
    public static String playsolo$finding = "§aBuscando partida de SkyWars Solo.";
    public static String playsolo$found = "§aConectando...";
    public static String playsolo$item$map = "MAP : 1 : display=&aSelecione um Mapa : lore=&7Clique para jogar um mapa específico.";
    /**
     * The lore ends with "\n \n" breaks, each turned into a lore line by ItemSerializer, so blank
     * spacer lines are single spaces.
     */
    public static String playsolo$item$play = "ENDER_PEARL : 1 : display=&aSkyWars Solo : lore=&712 ilhas, 12 jogadores.\n \n&fEm espera: &7{waiting}\n&fJogando: &7{ingame}\n \n&eClique para jogar!";
    /**
     * A fixed text with no token; its numbers are part of the wording.
     */
    public static String playsolo$maps$limit = "§fLimite diário de seleções: §70/1";
    public static String playsolo$maps$infinite = "§eVocê pode selecionar quantas vezes desejar!";
    public static String playsolo$maps$rate_limit = "§cLimite diário de 1 seleção atingido!";
    public static String playsolo$maps$item$click = "§eClique com o botão esquerdo para jogar!";
    /**
     * {color} appears in both the display name and the lore, and {click} is a whole lore line.
     */
    public static String playsolo$maps$item$map = "EMPTY_MAP : 1 : display={color}{map} : lore=&8Modo Solo\n \n&7Salas disponíveis: {color}{rooms}\n \n&eClique com o botão direito para\n&eadicionar a sua lista de favoritos.\n \n{click}";
    public static String playsolo$maps$item$map_favorite = "MAP : 1 : display={color}{map} : lore=&8Modo Solo\n \n&a* Em sua lista de favoritos.\n \n&7Salas disponíveis: {color}{rooms}\n \n&cClique com o botão direito para\n&cremover da sua lista de favoritos.\n \n{click}";
    public static String playsolo$maps$item$replace_click = "§cLimite diário de 1 seleção atingido!";
    /**
     * Uses § in the display name where other specs use &; translateAlternateColorCodes leaves §
     * untouched, so both give a colour.
     */
    public static String playsolo$maps$item$info = "PAPER : 1 : display=§aInformações : lore={limit}\n \n&aVocê pode utilizar a Seleção de Mapas\n&aapenas um número limitado de vezes por\n&adia. Adquira VIP &4Supremo &apara remover\n&aeste limite!\n \n&aAcesse &bloja.minenetwork.example";
    public static String playsolo$maps$item$click_favorite = "§eClique para jogar!";
    public static String playsolo$maps$item$favorites = "DIAMOND : 1 : display=&aMapa Favorito Aleatório : lore=&7Clique para jogar em um mapa\n&7favorito aleatório.\n \n{click}";
    public static String playsolo$maps$item$favorites_empty = "DIAMOND : 1 : display=&aMapa Favorito Aleatório : lore=&7Clique para jogar em um mapa\n&7favorito aleatório.\n \n&eVocê ainda não possui nenhum\n&emapa marcado como favorito.";
    public static String playteam$menu = "SkyWars Dupla";
    public static String playteam$menumaps = "Mapas - SkyWars Dupla";
    public static String playteam$hologram_title = "§eModo Dupla";
    public static String playteam$hologram_count = "§b{players} jogando!";
    public static String playteam$finding = "§aBuscando partida de SkyWars Dupla.";
    public static String playteam$found = "§aConectando...";
    public static String playteam$item$map = "MAP : 1 : display=&aSelecione um Mapa : lore=&7Clique para jogar um mapa específico.";
    /**
     * The team counterpart of playsolo$item$play, with its own key and wording.
     */
    public static String playteam$item$play = "ENDER_PEARL : 1 : display=&aSkyWars Dupla : lore=&712 ilhas, 24 jogadores.\n \n&fEm espera: &7{waiting}\n&fJogando: &7{ingame}\n \n&eClique para jogar!";
    public static String playteam$maps$limit = "§fLimite diário de seleções: §70/1";
    public static String playteam$maps$infinite = "§eVocê pode selecionar quantas vezes desejar!";
    public static String playteam$maps$rate_limit = "§cLimite diário de 1 seleção atingido!";
    public static String playteam$maps$item$click = "§eClique com o botão esquerdo para jogar!";
    public static String playteam$maps$item$map = "EMPTY_MAP : 1 : display={color}{map} : lore=&8Modo Dupla\n \n&7Salas disponíveis: {color}{rooms}\n \n&eClique com o botão direito para\n&eadicionar a sua lista de favoritos.\n \n{click}";
    public static String playteam$maps$item$map_favorite = "MAP : 1 : display={color}{map} : lore=&8Modo Dupla\n \n&a* Em sua lista de favoritos.\n \n&7Salas disponíveis: {color}{rooms}\n \n&cClique com o botão direito para\n&cremover da sua lista de favoritos.\n \n{click}";
    public static String playteam$maps$item$replace_click = "§cLimite diário de 1 seleção atingido!";
    public static String playteam$maps$item$info = "PAPER : 1 : display=§aInformações : lore={limit}\n \n&aVocê pode utilizar a Seleção de Mapas\n&aapenas um número limitado de vezes por\n&adia. Adquira VIP &4Supremo &apara remover\n&aeste limite!\n \n&aAcesse &bloja.minenetwork.example";
    public static String playteam$maps$item$click_favorite = "§eClique para jogar!";
    public static String playteam$maps$item$favorites = "DIAMOND : 1 : display=&aMapa Favorito Aleatório : lore=&7Clique para jogar em um mapa\n&7favorito aleatório.\n \n{click}";
    public static String playteam$maps$item$favorites_empty = "DIAMOND : 1 : display=&aMapa Favorito Aleatório : lore=&7Clique para jogar em um mapa\n&7favorito aleatório.\n \n&eVocê ainda não possui nenhum\n&emapa marcado como favorito.";
    public static String arena$spectate$not_ingame = "§6[Assistir] §cVocê não pode assistir uma partida que não está em jogo.";
    public static String arena$spectate$connecting = "§6[Assistir] §aConectando...";
    /**
     * The {s} token sits inside the word, letting one message cover singular and plural.
     */
    public static String arena$broadcast$starting = "§eO jogo começa em §f{time} §esegundo{s}.";
    public static String arena$broadcast$fast_countdown = "§6O temporizador foi reduzido para §f10 §6segundos pois a sala lotou!";
    public static String arena$broadcast$reset_countdown = "§6O temporizador foi cancelado porque não há jogadores suficientes.";
    public static String arena$broadcast$join = "{coloredName} §aentrou na partida! ({on}/{max})";
    public static String arena$broadcast$quit = "{coloredName} §asaiu da partida! §a({on}/{max})";
    /**
     * Starts and ends with a line break around a space-padded text block.
     */
    public static String arena$broadcast$start_warning = " \n §f§lAviso Importante!\n §7Aliar-se a outras equipes ou jogadores resulta em punição. Denuncie utilizando /reportar.\n ";
    public static String arena$broadcast$ingamequit = "{coloredName} §cdesistiu da partida!";
    public static String arena$broadcast$die = "{coloredName} §amorreu sozinho!";
    /**
     * Uses two name tokens, {coloredName} and {coloredName2}.
     */
    public static String arena$broadcast$killed = "{coloredName} §afoi morto por {coloredName2}";
    public static String arena$broadcast$firstblood = "{coloredName} §6eliminou a primeira vítima!";
    /**
     * Uses & codes where the nearby messages use §; on a run where this key is missing, the field
     * keeps this text exactly as written, since that branch never assigns the field.
     */
    public static String arena$broadcast$win = " \n{coloredName} &avenceu a partida!\n";
    public static String arena$broadcast$win_team = " \n&aA equipe {team} venceu a partida!\n";
    public static String arena$player$assist = "§aVocê conseguiu uma assistência por ajudar a matar {coloredName}§a.";
    /**
     * The reward lines are framed by reward_init and reward_end, each holding line breaks.
     */
    public static String arena$player$reward_init = " \n   §a{coins} Coins ganhos nesta partida!\n ";
    public static String arena$player$reward_kills = "           §a+{coins} §fpor §7{kills} §fabates";
    public static String arena$player$reward_win = "           §a+{coins} §fpor vencer o jogo";
    public static String arena$player$reward_firstblood = "           §a+{coins} §fpor dar First Blood";
    public static String arena$player$reward_end = " \n";
    /**
     * The clan coin lines mirror the reward lines with their own init and end texts.
     */
    public static String arena$player$clan_init = " \n   §b{coins} Clan Coins ganhos nesta partida!\n ";
    public static String arena$player$clan_win = "           §b+{coins} §fpor vencer o jogo";
    public static String arena$player$clan_play = "           §b+{coins} §fpor jogar";
    public static String arena$player$clan_end = " \n";
    /**
     * A short text with a {coins} token.
     */
    public static String arena$player$actionbar$coins = "§6+{coins} Coins";
    /**
     * Each title string holds one line break between its two parts.
     */
    public static String arena$player$title$die = "§cVOCE MORREU\n§7Agora você está espectando!";
    public static String arena$player$title$killed = "§cVOCE FOI MORTO\n§7por {coloredName}";
    public static String arena$player$title$win = "§a§lVITÓRIA\n§fvocê venceu!";
    public static String arena$player$title$win_team = "§a§lVITÓRIA\n§fsua equipe venceu!";
    public static String arena$player$title$lose = "§c§lFIM DE JOGO\n§7vencedor: {coloredName}";
    public static String arena$player$title$lose_team = "§c§lFIM DE JOGO\n§7equipe vencedora: {team}";
    public static String arena$player$arrow_hit = "§aO jogador {coloredName} §aestá com §c{health} §ade HP!";
    public static String arena$player$item$kits = "§6Kits";
    public static String arena$player$item$abilities = "§6Habilidades";
    public static String arena$player$item$play = "§bJogar Novamente";
    public static String arena$player$item$leave = "§6Voltar ao Lobby";
    /**
     * In-arena hotbar slots, separate from the lobby slot fields above.
     */
    public static int arena$player$slot$kits = 1;
    public static int arena$player$slot$abilities = 2;
    public static int arena$player$slot$leave = 9;
    public static int arena$player$slot$leavespec = 6;
    public static int arena$player$slot$play = 4;
    /**
     * The tab header keeps leading and trailing breaks with space lines, so it is padded above and
     * below.
     */
    public static String format$tab_header = " \n§b§lMINE NETWORK\n   §fminenetwork.example\n ";
    /**
     * The long runs of spaces are part of the value and are written to the file unchanged.
     */
    public static String format$tab_footer = " \n \n§bForúm: §fminenetwork.example/forum\n§bTeam Speak 3: §fts.minenetwork.example\n§bTwitter: §f@MineNetwork\n§bFacebook: §ffb.com/MineNetwork\n \n                                          §aAdquira VIP e Cash acessando: §floja.minenetwork.example                                          \n ";
    /**
     * A command label kept with the messages and synced the same way.
     */
    public static String commands$spectate = "assistir";
    /**
     * A one-element list; in the file it must stay a YAML list, even with a single alias.
     */
    public static List<String> commands$spectate_aliases = Arrays.asList("spectate");
    /**
     * The account.zero section holds the words shown in place of zero counts.
     */
    public static String account$zero$mystery_frags = "Nenhuma";
    public static String account$zero$kills = "Nenhum";
    public static String account$zero$wins = "Nenhuma";
    public static String account$zero$assists = "Nenhuma";
    public static String account$zero$plays = "Nenhuma";
    public static String account$zero$deaths = "Nenhuma";
    public static String account$zero$boxies = "Nenhuma";
    /**
     * A bare material name with no amount or fields, unlike the full item specs.
     */
    public static String achievement$icon_locked = "COAL_BLOCK";
    public static String achievement$icon_unlocked = "DIAMOND_BLOCK";
    /**
     * Token text for progress, with {current}, {amount} and {percentage}.
     */
    public static String achievement$iconlore_percentage = "§cProgresso: §a{current}/{amount} §8({percentage}%)";
    public static String achievement$iconlore_unlocked = "§aProgresso: §a{amount}/{amount} §8(Concluido)";
    public static String achievement$menu = "Conquistas - SkyWars";
    public static String achievement$progress_message = " \n       §d* Progresso de Conquista §f{name} §d({progress})";
    public static String achievement$unlocked_message = " \n       §d* Conquista §f{name} §dfoi desbloqueada!";
    /**
     * The field name is used as written, so its key is delivery.iconlore-avaibles.
     */
    public static String delivery$iconlore_avaibles = " &7* &f{item}";
    /**
     * Begins with a break and space line, so it adds a spacer line before the time text.
     */
    public static String delivery$iconlore_cooldown = " \n§7Você poderá coletar novamente em §f{time}";
    public static String delivery$menu = "Entregas";
    public static String enum$achievementtype$assists = "Assistências";
    public static String enum$achievementtype$kills = "Abates";
    public static String enum$achievementtype$wins = "Vitórias";
    /**
     * Holds a line break between the item and the box line.
     */
    public static String mysterybox$broadcasthover = "{item}\n§bCaixa Misteriosa: {box}";
    public static String mysterybox$craft$can = "§eClique para comprar este pacote!";
    public static String mysterybox$craft$need_frags = "§cVocê não possui §bFragmentos Misteriosos §csuficientes!";
    public static String mysterybox$item$confirm = "WOOL:5 : 1 : display=&aAceitar (Leia abaixo) : lore=&7Tem certeza que deseja abrir esta caixa?";
    public static String mysterybox$item$craft = "ANVIL : 1 : display=&aFabricar Caixas Misteriosas : lore=&7Ao receber itens repetidos em uma caixa, você\n&7recebe &bFragmentos Misteriosos &7que podem ser\n&7usados para fabricar caixas ainda mais valiosas.\n \n&fFragmentos Misteriosos: &7{frags}\n \n&eClique para fabricar Caixas!";
    public static String mysterybox$item$info = "BOOK : 1 : display=&aInformações : lore=&fCaixas Misteriosas: &7{boxies}\n&fFragmentos Misteriosos: &7{frags}\n \n&fAdquira Cash acessando:\n&eloja.novarealm.example\n \n&aSeus últimos 5 itens encontrados:\n{lastItems}";
    /**
     * The second field is the stack size, so pack1, pack2 and pack3 give stacks of 1, 2 and 5
     * chests.
     */
    public static String mysterybox$item$pack1 = "CHEST : 1 : display=&cPacote com 1 &bCaixa Misteriosa Fabricada : lore=&7Custo: &b40 Fragmentos Misteriosos\n \n{state}";
    public static String mysterybox$item$pack2 = "CHEST : 2 : display=&cPacote com 2 &bCaixas Misteriosa Fabricadas : lore=&7Custo: &b75 Fragmentos Misteriosos\n \n{state}";
    /**
     * Here the guarantee text sits before the cost, above the {state} token.
     */
    public static String mysterybox$item$pack3 = "CHEST : 5 : display=&cPacote com 5 &bCaixas Misteriosa Fabricadas : lore=&7Garantia de:\n&7* &f01 caixa &aSkyWars 02\n \n&7Custo: &b150 Fragmentos Misteriosos\n \n{state}";
    public static String mysterybox$item$reject = "WOOL:14 : 1 : display=&cNegar : lore=&7Cancelar esta operação.";
    public static String mysterybox$item$zerobox = "WEB : 1 : display=&cOps, você não possui Caixas Misteriosas. : lore=&bCaixas Misteriosas &7podem ser adquiridas\n&7fabricando através de &bFragmentos Misteriosos&7.\n \n&7Existe também a possibilidade de ganhar\n&7caixas apenas jogando. Aproveite!\n \n&fAdquira Cash acessando:\n&eloja.novarealm.example";
    public static String mysterybox$menu = "Caixa Misteriosa";
    public static String mysterybox$menuconfirm = "Confirmação";
    public static String mysterybox$menucraft = "Selecione um pacote:";
    public static String mysterybox$repeating_reward = "§b[Caixa Misteriosa] §aVocê recebeu §b{frags} Fragmentos Misteriosos §apor já possuir {rarity}{item}";
    /**
     * A spec with a {page} token inside its display name.
     */
    public static String options$page_item = "ARROW : 1 : display=&aPágina {page}";
    public static String preferences$disabled = "§cDesativado";
    public static String preferences$enabled = "§aAtivado";
    /**
     * The two visibility specs share the {color} token in their names.
     */
    public static String preferences$item$players1 = "WATCH : 1 : display={color}Visibilidade : lore=&7Ver outros jogadores nos lobbies.";
    /**
     * {id} sits in the data part, which ItemSerializer parses with Short.parseShort, so it must be
     * replaced with a number before this spec is deserialized or a NumberFormatException follows.
     */
    public static String preferences$item$players2 = "STAINED_GLASS_PANE:{id} : 1 : display={color}Visibilidade : lore=&7Estado: {state}";
    public static String preferences$menu = "Preferências";
    public static String profile$item$achievements = "GOLD_INGOT : 1 : display=&aConquistas : lore=&7Confira suas conquistas já\n&7desbloqueadas e as disponíveis\n&7para você conquistar.\n \n&7Desbloqueadas: {color}{current}/{max} &8({percentage}%)";
    /**
     * Carries both a {count} and a {deliveries} token in its lore.
     */
    public static String profile$item$delivery = "STORAGE_MINECART : 1 : display=&aEntregas : lore=&7Você possui &n{count}&7 entregas para coletar.\n {deliveries}";
    public static String profile$item$delivery_empty = "MINECART : 1 : display=&aEntregas : lore=&7Você não possui entregas para coletar.";
    /**
     * A skull spec with data value 3; ItemSerializer only casts to SkullMeta when an owner= field
     * is present, and this one has none.
     */
    public static String profile$item$player = "SKULL_ITEM:3 : 1 : display={coloredName} : lore=&fGrupo: {group}\n \n&fPrimeiro login: &7{firstLogin}\n&fÚltimo login: &7{lastLogin}";
    public static String profile$item$preferences = "REDSTONE_COMPARATOR : 1 : display=&aPreferências : lore=&7Controle diversas preferências\n&7pessoais da nossa rede.\n \n&eClique para configurar!";
    public static String profile$item$statistics = "PAPER : 1 : display=&aEstatísticas : lore=&7Veja todas as suas estatísticas\n&7de todos os nossos minigames.\n \n&eClique para ver suas estatísticas!";
    public static String profile$menu = "Perfil";
    public static String statistics$item$all = "GRASS : 1 : display=&bGeral : lore=&fAbates: &7{kills}\n&fVitórias: &7{wins}\n&fPartidas: &7{plays}\n&fMortes: &7{deaths}\n&fAssistências: &7{assists}\n \n&fKDR: &7{kdr}\n \n&fCoins: &7{coins}";
    public static String statistics$item$solo = "STONE_SWORD : 1 : flags=all : display=&bSolo : lore=&fAbates: &7{kills}\n&fVitórias: &7{wins}\n&fPartidas: &7{plays}\n&fMortes: &7{deaths}\n&fAssistências: &7{assists}\n \n&fKDR: &7{kdr}\n \n&fCoins: &7{coins}";
    public static String statistics$item$team = "IRON_SWORD : 1 : flags=all : display=&bDupla : lore=&fAbates: &7{kills}\n&fVitórias: &7{wins}\n&fPartidas: &7{plays}\n&fMortes: &7{deaths}\n&fAssistências: &7{assists}\n \n&fKDR: &7{kdr}\n \n&fCoins: &7{coins}";
    public static String statistics$menu = "Estatísticas - SkyWars";
    public static String mysterybox$inuse = "§b[Caixa Misteriosa] §cO jogador {coloredName} §cjá está utilizando esta caixa!";
    /**
     * Two lines for the mystery box hologram, in list order.
     */
    public static List<String> mysterybox$hologram$lines = Arrays.asList("§aClique para abrir", "§bCaixa Misteriosa");
    /**
     * Only a material: Delivery.getIconText puts it in front of the delivery's own " : amount :
     * ..." text, so " : 1 : display=&aX" becomes "MINECART : 1 : display=&aX" when locked and
     * "STORAGE_MINECART : 1 : display=&aX" when unlocked.
     */
    public static String delivery$icon_locked = "MINECART";
    public static String delivery$icon_unlocked = "STORAGE_MINECART";
    /**
     * Each Deliverer reads this list when constructed and places it half a block above its
     * location, so a change takes effect only for deliverers built after makeLanguage.
     */
    public static List<String> delivery$hologram_lines = Arrays.asList("§a§lCLIQUE DIREITO", "§bEntregador");
    /**
     * This is final so that makeLanguage skips it. A non-final Logger field would be looked up as
     * a message key.
     */
    public static final PrefixedLogger LOGGER = SkyWars.LOGGER.createChild("Language");
    /**
     * This is final and private, so makeLanguage skips it. It is loaded during class
     * initialization, before makeLanguage can run.
     */
    private static final ConfigFile CONFIG = ConfigFile.getConfig("messages");

    /**
     * Syncs every public, static, non-final field with messages.yml: values present in the
     * file overwrite the fields, missing ones are written back with the field's default.
     */
    public static void makeLanguage() {
        // This is set only when some key was missing from the file. If every key is present,
        // nothing is written and the file stays unchanged.
        boolean save = false;
        // The writer collects every key, both the ones already present and the ones newly added,
        // because a write replaces the whole file.
        LanguageWriter writer = new LanguageWriter(CONFIG.getFile());
        // o, o1 and key are reused for every field; key always holds a String, so the casts below
        // cannot fail.
        Object o1;
        Object o;
        // The dotted path built from the field name, for example "account$lobby$chat$format" to
        // "account.lobby.chat.format".
        Object key;
        // getDeclaredFields returns fields in no guaranteed order, so keys added to messages.yml
        // are not guaranteed to follow the order of the declarations here.
        for (Field field : Language.class.getDeclaredFields()) {
            // Only public, static, non-final fields count as messages. LOGGER and CONFIG are
            // final, so they are never mapped to keys.
            if (!Modifier.isStatic(field.getModifiers())
                    || !Modifier.isPublic(field.getModifiers())
                    || Modifier.isFinal(field.getModifiers()))
                continue;
            // "a$b_c" -> "a.b-c"
            key = field.getName().replace("$", ".").replace("_", "-");
            // Each field has its own try, so one bad value does not stop the loop.
            try {
                // Presence decides the direction: present keys flow file to field, missing keys
                // flow field to file.
                if (CONFIG.contains((String) key)) {
                    // The raw YAML value: a String, a List, a number or a section, depending on
                    // the file.
                    o = CONFIG.get((String) key);
                    // A String read from the file goes through fromConfig, and every two-character
                    // sequence backslash-n becomes a real line break. For example, the YAML text
                    // "Linha1\nLinha2" becomes two lines in the field.
                    if ((o instanceof String))
                        o = StringUtil.translateColors((String) o).replace("\\n", "\n");
                    else if ((o instanceof List)) {
                        // Elements that are not Strings, such as numbers, are copied unchanged.
                        // Only String elements get the same conversion as a single String value.
                        List l = (List) o;
                        // The converted copy replaces the list, so after a read the field holds a
                        // new ArrayList instead of its Arrays.asList default.
                        List<Object> list = new ArrayList<>(l.size());
                        for (Object o3 : l)
                            if (((o1 = o3) instanceof String))
                                list.add(StringUtil.translateColors((String) o1).replace("\\n", "\n"));
                            else
                                list.add(o1);
                        // o now holds the converted list that is assigned to the field.
                        o = list;
                    }
                    // The raw value read from the file is handed to the writer, not the converted
                    // one, so keys that already exist are written back exactly as the file had
                    // them when the file is rewritten.
                    writer.set((String) key, CONFIG.get((String) key));
                    // The value from the file must match the field's type: a YAML list for a List
                    // field, a number for an int field, and so on. On a mismatch Field.set throws
                    // IllegalArgumentException, which the catch below logs, and the field keeps
                    // its default.
                    field.set(null, o);
                } else {
                    // A static field is read with a null target, giving the Java default.
                    o = field.get(null);
                    // The reverse of the read path: a real break becomes backslash-n, so "a" +
                    // break + "b" is written as the text a\nb.
                    if ((o instanceof String))
                        o = StringUtil.toConfig((String) o).replace("\n", "\\n");
                    else if ((o instanceof List)) {
                        // A raw List, as the element types are checked one by one.
                        List l = (List) o;
                        // A missing List field is written as a copy, element by element, so the
                        // Arrays.asList default held in the field is left as it is.
                        List<Object> list = new ArrayList<>(l.size());
                        for (Object o3 : l)
                            if (((o1 = o3) instanceof String))
                                list.add(StringUtil.toConfig((String) o1).replace("\n", "\\n"));
                            else
                                list.add(o1);
                        // The converted copy goes to the writer; the field itself still holds the
                        // original list.
                        o = list;
                    }
                    // On this branch the field is never assigned, so it keeps its Java default for
                    // the rest of this run.
                    save = true;
                    // Written in the file's form, with escaped breaks, next to the raw values of
                    // the keys already present.
                    writer.set((String) key, o);
                }
            } catch (ReflectiveOperationException | IllegalArgumentException e) {
                // A failure on one field is logged, and that field keeps its default.
                // The remaining fields are still processed.
                LOGGER.log(Level.WARNING, "Unexpected error on language file: ", e);
            }
        }
        // Existing values are never overwritten here. The file changes only to add missing keys,
        // and any existing keys are written back as they were read.
        if (save) {
            // Runs once after every field, so a single write adds all the missing keys together.
            writer.write();
            // Logged once per write, not once per added key.
            LOGGER.info("Arquivo messages.yml modificado para adicoes e/ou correcoes.");
            // Reloading after the write lets CONFIG see the keys that were just added, so a later
            // call finds them present and does not write the file again.
            CONFIG.reload();
        }
    }

}
