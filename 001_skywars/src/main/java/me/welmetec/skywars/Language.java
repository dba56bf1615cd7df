/*
 * Holds the plugin's user-facing text, menu titles, item description strings, inventory slot
 * numbers and tuning numbers as public static fields with built-in defaults, and keeps them in
 * step with a config loaded under the name "messages". syncWithConfig walks this class's own
 * fields by reflection and uses each field name as a config path, with '$' as the separator. Where
 * the config has a key, the config value replaces the field's default. Where it lacks one, the
 * default is written into the config. Because the fields are plain statics, any read before
 * syncWithConfig runs sees the built-in defaults.
 */
package me.welmetec.skywars;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

/**
 * All state is static, so there is one shared set of messages per loaded class. The only behaviour
 * is the static initializer and syncWithConfig.
 */
public class Language
{
	/**
	 * Config key scoreboards.title: each '$' in a field name becomes a dot. The same rule gives
	 * every public, static, non-final field below its key.
	 */
	public static String scoreboards$title = "§6§lSKY WARS";
	/**
	 * The default comes from Arrays.asList and is fixed-size. Once syncWithConfig loads this key
	 * from the config, the field points at a new ArrayList instead, so the list's type and
	 * mutability differ before and after loading.
	 */
	public static List<String> scoreboards$lobby = Arrays.asList("",
			"§eSolo:", " Abates: §a{solokills}", " Vitórias: §a{solowins}", " Assistências: §a{soloassists}", "",
			"§eDupla:", " Abates: §a{teamkills}", " Vitórias: §a{teamwins}", " Assistências: §a{teamassists}", "",
			"Coins: §a{coins}", "Cash: §a{cash}", "", "§ewww.novarealm.example"
	);
	/**
	 * Brace tokens such as {on}, {max} and {timereplace} are stored as written. syncWithConfig
	 * itself only rewrites newline escapes; any other change comes from the StringUtil calls it
	 * makes.
	 */
	public static List<String> scoreboards$waiting = Arrays.asList("", "Mapa: §a{map}", "Jogadores: §a{on}/{max}", "",
			"{timereplace}", "", "§ewww.novarealm.example"
	);
	/**
	 * Key scoreboards.ingame. Like the two lists above, every String element is converted one by
	 * one on load and on write, and the list keeps its order.
	 */
	public static List<String> scoreboards$ingame = Arrays.asList("", "Próximo Evento:", "§a{event}", "", "Restantes: §a{on}", "",
			"Abates: §a{kills}", "", "Rank:", "§a1. {t1}", "§a2. {t2}", "§a3. {t3}", "", "§ewww.novarealm.example"
	);
	/**
	 * Underscores turn into hyphens after the dollar signs turn into dots, so this key is
	 * scoreboards.replaces.time-waiting. A config entry spelled with an underscore there is not
	 * found, and the default is then written under the hyphenated key.
	 */
	public static String scoreboards$replaces$time_waiting = "Esperando...";
	public static String scoreboards$replaces$time_starting = "Iniciando em §a{time}s";
	/**
	 * The enum$ group maps to keys under enum, for example enum.arenamode.solo and
	 * enum.arenastate.ingame.
	 */
	public static String enum$arenamode$solo = "Solo";
	public static String enum$arenamode$team = "Dupla";
	public static String enum$arenastate$waiting = "Esperando";
	public static String enum$arenastate$starting = "Iniciando";
	public static String enum$arenastate$ingame = "EmJogo";
	public static String enum$arenastate$ended = "Resetando";
	public static String enum$achievementtype$kills = "Abates";
	public static String enum$achievementtype$wins = "Vitórias";
	public static String enum$achievementtype$assists = "Assistências";
	/**
	 * Keys leaderboard.kills, leaderboard.wins and leaderboard.position. {count} and {position}
	 * stay as literal tokens in both the field and the config.
	 */
	public static String leaderboard$kills = "§7{count} Abates";
	public static String leaderboard$wins = "§7{count} Vitórias";
	public static String leaderboard$position = "§f§l{position}° Lugar";
	/**
	 * Key account.zero.mystery-frags. Here the underscore inside the last segment becomes a
	 * hyphen, while the other account.zero keys below have no underscore and map straight.
	 */
	public static String account$zero$mystery_frags = "Nenhuma";
	public static String account$zero$kills = "Nenhum";
	public static String account$zero$wins = "Nenhuma";
	public static String account$zero$assists = "Nenhuma";
	public static String account$zero$plays = "Nenhuma";
	public static String account$zero$deaths = "Nenhuma";
	public static String account$zero$boxies = "Nenhuma";
	/**
	 * The account$lobby$ group nests three levels deep in the config, for example
	 * account.lobby.chat.spectator-prefix for the field two lines below.
	 */
	public static String account$lobby$broadcast = "{playerdisplay} §6entrou neste lobby!";
	public static String account$lobby$chat$format = "{playerdisplay}§a: §7{message}";
	public static String account$lobby$chat$spectator_prefix = "§7[ESPECTADOR] ";
	public static String account$lobby$chat$delay = "§cAguarde {time}s para utilizar o chat novamente.";
	public static String account$lobby$visibility$delay = "§cAguarde {time}s para alterar a visibilidade novamente.";
	public static String account$lobby$visibility$on = "§aVisibilidade de jogadores ativada.";
	public static String account$lobby$visibility$off = "§cVisibilidade de jogadores desativada.";
	public static String account$lobby$item$servers = "§aMinigames";
	/**
	 * Int fields pass through the config as boxed Integers. When the key is missing, field.get
	 * boxes this 1 and that Integer is stored under account.lobby.slot.servers.
	 */
	public static int account$lobby$slot$servers = 1;
	public static String account$lobby$item$profile = "§aPerfil";
	public static int account$lobby$slot$profile = 2;
	public static String account$lobby$item$store = "§aLoja";
	public static int account$lobby$slot$store = 4;
	public static String account$lobby$item$cosmetics = "§aColecionáveis";
	public static int account$lobby$slot$cosmetics = 6;
	public static String account$lobby$item$players_on = "§rJogadores: §aON";
	public static String account$lobby$item$players_off = "§rJogadores: §cOFF";
	public static int account$lobby$slot$players = 8;
	public static String account$lobby$item$lobbies = "§aLobbies";
	public static int account$lobby$slot$lobbies = 9;
	/**
	 * Item strings pack several segments separated by " : " into one String. syncWithConfig treats
	 * the whole value as a single String, so the key options.back-item holds the full line.
	 */
	public static String options$back_item = "ARROW : 1 : display=&aVoltar";
	public static String options$page_item = "ARROW : 1 : display=&aPágina {page}";
	public static String options$win_null = "Ninguém";
	public static String options$event_refill = "Refil ";
	public static String options$event_end = "Fim ";
	public static String options$top_empty = "§7...";
	public static String options$top_format = "{coloredName} §f({kills})";
	public static String options$motd = "§b§lNova Realm §7(1.8, 1.9, 1.10, 1.11, 1.12)\n§aSuperpromoção de Cash no ar! §bgo.novarealm.example/promo";
	/**
	 * Key options.arena.regen.scanpertick, default 50000. With the next field it is one of the few
	 * int settings, and like the slot fields it needs an Integer in the config.
	 */
	public static int options$arena$regen$scanpertick = 50000;
	public static int options$arena$regen$blockpertick = 10000;
	public static String achievement$menu = "Conquistas - SkyWars";
	public static String achievement$icon_locked = "COAL_BLOCK";
	public static String achievement$icon_unlocked = "DIAMOND_BLOCK";
	public static String achievement$iconlore_percentage = "§cProgresso: §a{current}/{amount} §8({percentage}%)";
	public static String achievement$iconlore_unlocked = "§aProgresso: §a{amount}/{amount} §8(Concluido)";
	/**
	 * The leading " \n" holds a real line break in the field. In the config it is written as the
	 * two characters backslash and n, and loading turns them back into a break.
	 */
	public static String achievement$progress_message = " \n       §d* Progresso de Conquista §f{name} §d({progress})";
	public static String achievement$unlocked_message = " \n       §d* Conquista §f{name} §dfoi desbloqueada!";
	public static String mysterybox$menu = "Caixa Misteriosa";
	public static String mysterybox$menuconfirm = "Confirmação";
	public static String mysterybox$menucraft = "Selecione um pacote:";
	public static String mysterybox$craft$can = "§eClique para comprar este pacote!";
	public static String mysterybox$craft$need_frags = "§cVocê não possui §bFragmentos Misteriosos §csuficientes!";
	/**
	 * A long item string whose lore holds several \n breaks. All of them become literal
	 * backslash-n on write, so the config keeps mysterybox.item.zerobox on one line.
	 */
	public static String mysterybox$item$zerobox = "WEB : 1 : display=&cOps, você não possui Caixas Misteriosas. : lore=&bCaixas Misteriosas &7podem ser adquiridas\n&7fabricando através de &bFragmentos Misteriosos&7.\n \n&7Existe também a possibilidade de ganhar\n&7caixas apenas jogando. Aproveite!\n \n&fAdquira Cash acessando:\n&eloja.novarealm.example";
	public static String mysterybox$item$info = "BOOK : 1 : display=&aInformações : lore=&fCaixas Misteriosas: &7{boxies}\n&fFragmentos Misteriosos: &7{frags}\n \n&fAdquira Cash acessando:\n&eloja.novarealm.example\n \n&aSeus últimos 5 itens encontrados:\n{lastItems}";
	public static String mysterybox$item$craft = "ANVIL : 1 : display=&aFabricar Caixas Misteriosas : lore=&7Ao receber itens repetidos em uma caixa, você\n&7recebe &bFragmentos Misteriosos &7que podem ser\n&7usados para fabricar caixas ainda mais valiosas.\n \n&fFragmentos Misteriosos: &7{frags}\n \n&eClique para fabricar Caixas!";
	public static String mysterybox$item$confirm = "WOOL:5 : 1 : display=&aAceitar (Leia abaixo) : lore=&7Tem certeza que deseja abrir esta caixa?";
	public static String mysterybox$item$reject = "WOOL:14 : 1 : display=&cNegar : lore=&7Cancelar esta operação.";
	public static String mysterybox$item$pack1 = "CHEST : 1 : display=&cPacote com 1 &bCaixa Misteriosa Fabricada : lore=&7Custo: &b40 Fragmentos Misteriosos\n \n{state}";
	public static String mysterybox$item$pack2 = "CHEST : 2 : display=&cPacote com 2 &bCaixas Misteriosa Fabricadas : lore=&7Custo: &b75 Fragmentos Misteriosos\n \n{state}";
	public static String mysterybox$item$pack3 = "CHEST : 5 : display=&cPacote com 5 &bCaixas Misteriosa Fabricadas : lore=&7Garantia de:\n&7* &f01 caixa &aSkyWars 02\n \n&7Custo: &b150 Fragmentos Misteriosos\n \n{state}";
	public static String mysterybox$broadcasthover = "{item}\n§bCaixa Misteriosa: {box}";
	public static String mysterybox$repeating_reward = "§b[Caixa Misteriosa] §aVocê recebeu §b{frags} Fragmentos Misteriosos §apor já possuir {rarity}{item}";
	public static String mysterybox$inuse = "§b[Caixa Misteriosa] §cO jogador {coloredName} §cjá está utilizando esta caixa!";
	public static String mysterybox$hologram$count = "§a§l{count} CAIXA{s}";
	/**
	 * A second list field with an Arrays.asList default. It maps to mysterybox.hologram.lines and
	 * is replaced by a new ArrayList once the key is loaded.
	 */
	public static List<String> mysterybox$hologram$lines = Arrays.asList("§aClique para abrir", "§bCaixa Misteriosa");
	public static String delivery$menu = "Entregas";
	public static String delivery$icon_locked = "MINECART";
	public static String delivery$icon_unlocked = "STORAGE_MINECART";
	/**
	 * Key delivery.iconlore-cooldown. The field below keeps its name's spelling, so its key is
	 * delivery.iconlore-avaibles.
	 */
	public static String delivery$iconlore_cooldown = " \n§7Você poderá coletar novamente em §f{time}";
	public static String delivery$iconlore_avaibles = " &7* &f{item}";
	public static List<String> delivery$hologram_lines = Arrays.asList("§a§lCLIQUE DIREITO", "§bEntregador");
	public static String profile$menu = "Perfil";
	public static String profile$item$preferences = "REDSTONE_COMPARATOR : 1 : display=&aPreferências : lore=&7Controle diversas preferências\n&7pessoais da nossa rede.\n \n&eClique para configurar!";
	public static String profile$item$statistics = "PAPER : 1 : display=&aEstatísticas : lore=&7Veja todas as suas estatísticas\n&7de todos os nossos minigames.\n \n&eClique para ver suas estatísticas!";
	public static String profile$item$player = "SKULL_ITEM:3 : 1 : display={coloredName} : lore=&fGrupo: {group}\n \n&fPrimeiro login: &7{firstLogin}\n&fÚltimo login: &7{lastLogin}";
	public static String profile$item$delivery = "STORAGE_MINECART : 1 : display=&aEntregas : lore=&7Você possui &n{count}&7 entregas para coletar.\n {deliveries}";
	public static String profile$item$delivery_empty = "MINECART : 1 : display=&aEntregas : lore=&7Você não possui entregas para coletar.";
	public static String profile$item$achievements = "GOLD_INGOT : 1 : display=&aConquistas : lore=&7Confira suas conquistas já\n&7desbloqueadas e as disponíveis\n&7para você conquistar.\n \n&7Desbloqueadas: {color}{current}/{max} &8({percentage}%)";
	public static String preferences$menu = "Preferências";
	public static String preferences$enabled = "§aAtivado";
	public static String preferences$disabled = "§cDesativado";
	public static String preferences$item$players1 = "WATCH : 1 : display={color}Visibilidade : lore=&7Ver outros jogadores nos lobbies.";
	/**
	 * The material segment itself contains a brace token, {id}. It is stored literally like any
	 * other token.
	 */
	public static String preferences$item$players2 = "STAINED_GLASS_PANE:{id} : 1 : display={color}Visibilidade : lore=&7Estado: {state}";
	public static String statistics$menu = "Estatísticas - SkyWars";
	public static String statistics$item$all = "GRASS : 1 : display=&bGeral : lore=&fAbates: &7{kills}\n&fVitórias: &7{wins}\n&fPartidas: &7{plays}\n&fMortes: &7{deaths}\n&fAssistências: &7{assists}\n \n&fKDR: &7{kdr}\n \n&fCoins: &7{coins}";
	public static String statistics$item$solo = "STONE_SWORD : 1 : flags=all : display=&bSolo : lore=&fAbates: &7{kills}\n&fVitórias: &7{wins}\n&fPartidas: &7{plays}\n&fMortes: &7{deaths}\n&fAssistências: &7{assists}\n \n&fKDR: &7{kdr}\n \n&fCoins: &7{coins}";
	public static String statistics$item$team = "IRON_SWORD : 1 : flags=all : display=&bDupla : lore=&fAbates: &7{kills}\n&fVitórias: &7{wins}\n&fPartidas: &7{plays}\n&fMortes: &7{deaths}\n&fAssistências: &7{assists}\n \n&fKDR: &7{kdr}\n \n&fCoins: &7{coins}";
	public static String shop$menu = "Loja - SkyWars";
	public static String shop$item$kitsolo = "STONE_SWORD : 1 : flags=all : display=&aKits &f(Modo Normal) : lore=&fDesbloqueados: {color}{current}/{max} &8({percentage}%)\n \n&7Clique para comprar ou\n&7evoluir um kit.";
	public static String shop$item$kitteam = "IRON_SWORD : 1 : flags=all : display=&aKits &f(Modo Time) : lore=&fDesbloqueados: {color}{current}/{max} &8({percentage}%)\n \n&7Clique para comprar ou\n&7evoluir um kit.";
	public static String shop$item$abilitiessolo = "EXP_BOTTLE : 1 : display=&aHabilidades &f(Modo Normal) : lore=&fDesbloqueados: {color}{current}/{max} &8({percentage}%)\n \n&7Clique para comprar ou\n&7evoluir uma habilidade.";
	public static String shop$item$abilitiesteam = "EXP_BOTTLE : 1 : display=&aHabilidades &f(Modo Time) : lore=&fDesbloqueados: {color}{current}/{max} &8({percentage}%)\n \n&7Clique para comprar ou\n&7evoluir uma habilidade.";
	public static String shop$item$booster = "POTION:8194 : 1 : flags=all : display=&aBoosters de Coins : lore=&7Adquira um Booster de Coins e receba\n&7mais coins durante as partidas.\n \n&eClique para comprar ou ativar um booster.";
	public static String shop$item$cages = "IRON_FENCE : 1 : display=&aJaulas &f(Todos os modos) : lore=&7Jaulas são as estruturas que prendem\n&7os jogadores antes da partida iniciar.\n \n&fDesbloqueados: {color}{current}/{max} &8({percentage}%)\n \n&eClique para selecionar sua jaula!";
	public static String kitsshop$solo = "Kits (Modo Solo)";
	public static String kitsshop$team = "Kits (Modo Time)";
	public static String kitsshop$confirm = "Confirmar Compra";
	public static String kitsshop$select_type = "Selecionar Cobrança";
	public static String kitsshop$leveling = "Upar {kit}";
	public static String kitsshop$buy = "§aVocê comprou '{kit}'!";
	public static String kitsshop$buy_level = "§aVocê comprou a evolução '{level}' do kit '{kit}'!";
	public static String kitsshop$item$confirm = "WOOL:5 : 1 : display=&aConfirmar";
	public static String kitsshop$item$reject = "WOOL:14 : 1 : display=&cCancelar";
	public static String kitsshop$item$coins = "IRON_INGOT : 1 : display=&eCoins : lore=&7Custo: &e{coins} coins";
	public static String kitsshop$item$cash = "GOLD_INGOT : 1 : display=&bCash : lore=&7Custo: &b{cash} cash";
	public static String abilitiesshop$solo = "Habilidades (Modo Solo)";
	public static String abilitiesshop$team = "Habilidades (Modo Time)";
	public static String abilitiesshop$confirm = "Confirmação da Compra";
	public static String abilitiesshop$select_type = "Forma de Pagamento";
	public static String abilitiesshop$buy = "§aVocê comprou '{ability}'!";
	public static String abilitiesshop$item$confirm = "WOOL:5 : 1 : display=&aConfirmar";
	public static String abilitiesshop$item$reject = "WOOL:14 : 1 : display=&cCancelar";
	public static String abilitiesshop$item$coins = "IRON_INGOT : 1 : display=&eCoins : lore=&7Custo: &e{coins} coins";
	public static String abilitiesshop$item$cash = "GOLD_INGOT : 1 : display=&bCash : lore=&7Custo: &b{cash} cash";
	public static String lobbies$menu = "Lobbies";
	public static String kits$menusolo = "Kits (Modo Solo)";
	public static String kits$menuteam = "Kits (Modo Time)";
	public static String kits$select = "§aVocê selecionou \"{kit}\"!";
	public static String abilities$menusolo = "Habilidades (Modo Solo)";
	public static String abilities$menuteam = "Habilidades (Modo Time)";
	public static String abilities$select = "§aVocê selecionou \"{ability}\"!";
	public static String boosters$menu = "Boosters de Coins";
	public static String boosters$indevelopment = "§cApenas grupos contém Boosters. a loja ainda está em desenvolvimento.";
	public static String boosters$item$zerobooster = "WEB : 1 : display=&cVocê ainda não possui nenhum Booster! : lore=&7Clique na esmeralda abaixo para\n&7adquirir um Booster!";
	public static String boosters$item$shop = "EMERALD : 1 : display=&aLoja : lore=&7Clique para acessar a loja de\n&7Boosters do SkyWars.\n \n&c* Em desenvolvimento!\n&a* Boosters adquiridos aqui funcionarão\n&aapenas no SkyWars.";
	public static String boosters$item$info = "PAPER : 1 : display=&6Informações : lore= \n&aMultiplicadores:\n &7Grupo: &f{group}x &8({groupname}&8)\n &7Total &f{total}x &8(Grupo)\n \n &7Isso significa que a cada &f10&7 coins\n &7recebidos, você receberá &f{multiply} &7coins\n &7após a multiplicação.";
	public static String cages$menu = "Jaulas - SkyWars";
	public static String cages$item$clearcage = "GLASS : 1 : display=&6Limpar jaula! : lore=&7Clique para voltar\n&7à jaula padrão.";
	public static String cages$restore_default = "§aVocê restaurou a sua jaula para a padrão.";
	public static String cages$select = "§aVocê selecionou a Jaula '{cage}'.";
	public static String playsolo$menu = "SkyWars Solo";
	public static String playsolo$menumaps = "Mapas - SkyWars Solo";
	public static String playsolo$hologram_title = "§eSkyWars Solo";
	public static String playsolo$hologram_count = "§b{players} jogando!";
	public static String playsolo$finding = "§aBuscando partida de SkyWars Solo.";
	public static String playsolo$found = "§aConectando...";
	public static String playsolo$item$map = "MAP : 1 : display=&aSelecione um Mapa : lore=&7Clique para jogar um mapa específico.";
	public static String playsolo$item$play = "ENDER_PEARL : 1 : display=&aSkyWars Solo : lore=&712 ilhas, 12 jogadores.\n \n&fEm espera: &7{waiting}\n&fJogando: &7{ingame}\n \n&eClique para jogar!";
	/**
	 * Key playsolo.maps.limit, while the field two lines down maps to playsolo.maps.rate-limit.
	 */
	public static String playsolo$maps$limit = "§fLimite diário de seleções: §70/1";
	public static String playsolo$maps$infinite = "§eVocê pode selecionar quantas vezes desejar!";
	public static String playsolo$maps$rate_limit = "§cLimite diário de 1 seleção atingido!";
	public static String playsolo$maps$item$click = "§eClique com o botão esquerdo para jogar!";
	public static String playsolo$maps$item$map = "EMPTY_MAP : 1 : display={color}{map} : lore=&8Modo Solo\n \n&7Salas disponíveis: {color}{rooms}\n \n&eClique com o botão direito para\n&eadicionar a sua lista de favoritos.\n \n{click}";
	public static String playsolo$maps$item$map_favorite = "MAP : 1 : display={color}{map} : lore=&8Modo Solo\n \n&a* Em sua lista de favoritos.\n \n&7Salas disponíveis: {color}{rooms}\n \n&cClique com o botão direito para\n&cremover da sua lista de favoritos.\n \n{click}";
	public static String playsolo$maps$item$replace_click = "§cLimite diário de 1 seleção atingido!";
	public static String playsolo$maps$item$info = "PAPER : 1 : display=§aInformações : lore={limit}\n \n&aVocê pode utilizar a Seleção de Mapas\n&aapenas um número limitado de vezes por\n&adia. Adquira VIP &4Supremo &apara remover\n&aeste limite!\n \n&aAcesse &bloja.novarealm.example";
	public static String playsolo$maps$item$click_favorite = "§eClique para jogar!";
	public static String playsolo$maps$item$favorites = "DIAMOND : 1 : display=&aMapa Favorito Aleatório : lore=&7Clique para jogar em um mapa\n&7favorito aleatório.\n \n{click}";
	public static String playsolo$maps$item$favorites_empty = "DIAMOND : 1 : display=&aMapa Favorito Aleatório : lore=&7Clique para jogar em um mapa\n&7favorito aleatório.\n \n&eVocê ainda não possui nenhum\n&emapa marcado como favorito.";
	public static String playteam$menu = "SkyWars Dupla";
	public static String playteam$menumaps = "Mapas - SkyWars Dupla";
	public static String playteam$hologram_title = "§eSkyWars Dupla";
	public static String playteam$hologram_count = "§b{players} jogando!";
	public static String playteam$finding = "§aBuscando partida de SkyWars Dupla.";
	public static String playteam$found = "§aConectando...";
	public static String playteam$item$map = "MAP : 1 : display=&aSelecione um Mapa : lore=&7Clique para jogar um mapa específico.";
	public static String playteam$item$play = "ENDER_PEARL : 1 : display=&aSkyWars Dupla : lore=&712 ilhas, 24 jogadores.\n \n&fEm espera: &7{waiting}\n&fJogando: &7{ingame}\n \n&eClique para jogar!";
	public static String playteam$maps$limit = "§fLimite diário de seleções: §70/1";
	public static String playteam$maps$infinite = "§eVocê pode selecionar quantas vezes desejar!";
	public static String playteam$maps$rate_limit = "§cLimite diário de 1 seleção atingido!";
	public static String playteam$maps$item$click = "§eClique com o botão esquerdo para jogar!";
	public static String playteam$maps$item$map = "EMPTY_MAP : 1 : display={color}{map} : lore=&8Modo Dupla\n \n&7Salas disponíveis: {color}{rooms}\n \n&eClique com o botão direito para\n&eadicionar a sua lista de favoritos.\n \n{click}";
	public static String playteam$maps$item$map_favorite = "MAP : 1 : display={color}{map} : lore=&8Modo Dupla\n \n&a* Em sua lista de favoritos.\n \n&7Salas disponíveis: {color}{rooms}\n \n&cClique com o botão direito para\n&cremover da sua lista de favoritos.\n \n{click}";
	public static String playteam$maps$item$replace_click = "§cLimite diário de 1 seleção atingido!";
	public static String playteam$maps$item$info = "PAPER : 1 : display=§aInformações : lore={limit}\n \n&aVocê pode utilizar a Seleção de Mapas\n&aapenas um número limitado de vezes por\n&adia. Adquira VIP &4Supremo &apara remover\n&aeste limite!\n \n&aAcesse &bloja.novarealm.example";
	public static String playteam$maps$item$click_favorite = "§eClique para jogar!";
	public static String playteam$maps$item$favorites = "DIAMOND : 1 : display=&aMapa Favorito Aleatório : lore=&7Clique para jogar em um mapa\n&7favorito aleatório.\n \n{click}";
	public static String playteam$maps$item$favorites_empty = "DIAMOND : 1 : display=&aMapa Favorito Aleatório : lore=&7Clique para jogar em um mapa\n&7favorito aleatório.\n \n&eVocê ainda não possui nenhum\n&emapa marcado como favorito.";
	public static String arena$spectate$not_ingame = "§6[Assistir] §cVocê não pode assistir uma partida que não está em jogo.";
	public static String arena$spectate$connecting = "§6[Assistir] §aConectando...";
	/**
	 * Keys under arena.broadcast. The {s} token sits inside the word and is stored literally.
	 */
	public static String arena$broadcast$starting = "§eO jogo começa em §f{time} §esegundo{s}.";
	public static String arena$broadcast$fast_countdown = "§6O temporizador foi reduzido para §f10 §6segundos pois a sala lotou!";
	public static String arena$broadcast$reset_countdown = "§6O temporizador foi cancelado porque não há jogadores suficientes.";
	public static String arena$broadcast$join = "{coloredName} §aentrou na partida! ({on}/{max})";
	public static String arena$broadcast$quit = "{coloredName} §asaiu da partida! §a({on}/{max})";
	public static String arena$broadcast$start_warning = " \n §f§lAviso Importante!\n §7Aliar-se a outras equipes ou jogadores resulta em punição. Denuncie utilizando /reportar.\n ";
	public static String arena$broadcast$ingamequit = "{coloredName} §cdesistiu da partida!";
	public static String arena$broadcast$die = "{coloredName} §amorreu sozinho!";
	public static String arena$broadcast$killed = "{coloredName} §afoi morto por {coloredName2}";
	public static String arena$broadcast$firstblood = "{coloredName} §6eliminou a primeira vítima!";
	/**
	 * This default uses '&' codes where most defaults in this class use '§'. On write it passes
	 * through StringUtil.uncolorize like every other String.
	 */
	public static String arena$broadcast$win = " \n{coloredName} &avenceu a partida!\n";
	public static String arena$broadcast$win_team = " \n&aA equipe {team} venceu a partida!\n";
	public static String arena$player$assist = "§aVocê conseguiu uma assistência por ajudar a matar {coloredName}§a.";
	public static String arena$player$reward_init = " \n   §a{coins} Coins ganhos nesta partida!\n ";
	public static String arena$player$reward_kills = "           §a+{coins} §fpor §7{kills} §fabates";
	public static String arena$player$reward_win = "           §a+{coins} §fpor vencer o jogo";
	public static String arena$player$reward_firstblood = "           §a+{coins} §fpor dar First Blood";
	public static String arena$player$reward_end = " \n";
	public static String arena$player$actionbar$coins = "§6+{coins} Coins";
	/**
	 * Key arena.player.title.die. The embedded \n is escaped to backslash-n in the config and
	 * restored on load.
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
	public static String format$tab_header = " \n§b§lNOVA REALM\n§fgames.novarealm.example\n ";
	public static String format$tab_footer = " \n \n§bFórum: §fnovarealm.example/forum\n§bTeam Speak 3: §fts.novarealm.example\n§bTwitter: §f@NovaRealmServers\n§bFacebook: §ffb.com/NovaRealmServers\n \n                                          §aAdquira VIP e Cash acessando: §floja.novarealm.example                                          \n ";
	/**
	 * Key commands.spectate. The list below maps to commands.spectate-aliases and loads into a new
	 * ArrayList like the other lists.
	 */
	public static String commands$spectate = "assistir";
	public static List<String> commands$spectate_aliases = Arrays.asList("spectate");
	/**
	 * Final, so syncWithConfig's non-final check skips it. It is assigned only in the static block
	 * below.
	 */
	public static final PrefixedLogger LOGGER;
	/**
	 * Private, so the public check in syncWithConfig skips it. It holds the one config instance
	 * that every read and write in syncWithConfig goes through.
	 */
	private static final ConfigFile CONFIG;
	
	/**
	 * Runs after all field initializers above it, in textual order, so every default is set before
	 * LOGGER and CONFIG are. Initializing Language reads SkyWars.LOGGER at that moment. If that is
	 * still null, the child call throws and Language fails to initialize.
	 */
	static
	{
		LOGGER = SkyWars.LOGGER.child("Language");
		// Loaded once per class initialization. Later calls to syncWithConfig reuse this instance
		// and do not reload it here.
		CONFIG = ConfigFile.load("messages");
	}
	
	/**
	 * Loads every public, static, non-final field from the messages config (key: '$' becomes '.', '_' becomes '-'),
	 * or writes the field's default value into the config when the key is missing.
	 */
	public static void syncWithConfig() {
		// getDeclaredFields returns only the fields declared in Language, private and final ones
		// included, which is why the modifier checks follow.
		Field[] declaredFields;
		// length is captured once, so the loop bound is fixed before the first field is handled.
		for (int length = (declaredFields = Language.class.getDeclaredFields()).length, i = 0; i < length; ++i) {
			final Field field;
			// Requires both static and public. An instance or private field never reaches the
			// config, and field.get(null) and field.set(null, ...) below are only valid on static
			// fields.
			if (Modifier.isStatic((field = declaredFields[i]).getModifiers()) && Modifier.isPublic(field.getModifiers())) {
				// Excludes LOGGER. Setting a static final field through reflection throws
				// IllegalAccessException, and the catch would then log a warning for it.
				if (!Modifier.isFinal(field.getModifiers())) {
					// The replacements run in this order. For example,
					// arena$player$title$lose_team becomes arena.player.title.lose-team.
					final String nativeName = field.getName().replace("$", ".").replace("_", "-");
					try {
						// Each field picks its direction on its own. Present keys are read into
						// fields and absent keys are filled from defaults, so a partly filled
						// config only gains its missing keys.
						if (Language.CONFIG.contains(nativeName)) {
							// May return any type the config holds. Only String and List values
							// are converted. Anything else, such as an Integer, goes to field.set
							// unchanged.
							Object o = Language.CONFIG.get(nativeName);
							if (o instanceof String) {
								o = StringUtil.colorize((String)o).replace("\\n", "\n");
							} else if (o instanceof List) {
								final List<?> source;
								// A fresh list with the source's size as capacity. The config's
								// own list object is never stored in the field.
								final List<Object> target = new ArrayList<Object>((source = (List<?>)o).size());
								// String elements get the same colorize-and-newline treatment as a
								// single String. Other elements are added as the same objects, so
								// a nested list or a number passes through as is.
								for (final Object v : source) {
									if (v instanceof String) {
										target.add(StringUtil.colorize((String)v).replace("\\n", "\n"));
									} else {
										target.add(v);
									}
								}
								// o now refers to the new ArrayList, which is what field.set
								// receives for list fields.
								o = target;
							}
							// Field.set unwraps a boxed value for the int fields, so an Integer
							// from the config fits. A value of another type throws
							// IllegalArgumentException: text or a Long for a slot, or a list for a
							// String field. The catch below logs it, and the field keeps its
							// default.
							field.set(null, o);
						} else {
							// Reads the current static value. If syncWithConfig has not set this
							// field before, that is the built-in default.
							Object o = field.get(null);
							if (o instanceof String) {
								o = StringUtil.uncolorize((String)o).replace("\n", "\\n");
							} else if (o instanceof List) {
								final List<?> source;
								// Builds a separate list, so the field's own default list is left
								// as it was.
								final List<Object> target = new ArrayList<Object>((source = (List<?>)o).size());
								for (final Object v : source) {
									if (v instanceof String) {
										target.add(StringUtil.uncolorize((String)v).replace("\n", "\\n"));
									} else {
										target.add(v);
									}
								}
								o = target;
							}
							// Writes the converted copy into CONFIG under the mapped key. The
							// field itself is not reassigned on this path and keeps its original
							// value.
							Language.CONFIG.set(nativeName, o);
						}
					}
					catch (ReflectiveOperationException | IllegalArgumentException e) {
						// A failure on one field is logged, and the loop then continues with the
						// next field.
						Language.LOGGER.log(Level.WARNING, "Unexpected error on language file: ", e);
					}
				}
			}
		}
	}
}
