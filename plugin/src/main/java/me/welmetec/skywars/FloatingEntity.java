/*
 * Spawns an invisible small armor stand that wears one of six custom heads, positioned half a
 * block below the given block's centre. It then runs a task that fires on every tick, calls
 * NmsFacade.sendChestOpen for the block, and moves the stand along a fixed path at six steps per
 * tick. The heads are static and shared, and they are built once through reflection on the skull
 * meta. When the path ends, the task cancels itself and calls the subclass's finish().
 */
package me.welmetec.skywars;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.lang.reflect.Field;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.scheduler.BukkitRunnable;

public abstract class FloatingEntity {

	public Location location;
	public ArmorStand stand;
	
	/**
	 * Set by whichever of the constructor or initialize() runs first, so the heads are built once
	 * per class load.
	 */
	private static boolean initialized;
	public static ItemStack skullDefault;
	private static ItemStack skullOne;
	private static ItemStack skullTwo;
	private static ItemStack skullThree;
	private static ItemStack skullFour;
	private static ItemStack skullFive;
	private static ItemStack skullSix;
	
	/**
	 * Called once by the update task, right after it cancels itself.
	 */
	@SuppressWarnings("deprecation")
	public abstract void finish();
	
	/**
	 * 165 steps is the last step covered by the movement bands below.
	 */
	public FloatingEntity(int type, Block block) {
		this(type, block, 165);
	}
	
	@SuppressWarnings("deprecation")
	public FloatingEntity(int type, final Block block, final int totalSteps) {
		// --------------- CARREGAR HEADS --------------- //
		if (!initialized) {
			initialized = true;
			
			skullDefault = createSkull("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZDBhYmQ1ZTQzMDY1MjU1MzRjYWY0ZGY1NzJjN2QzNzZmNWU0MTcyYzYwNTk5YjEzODg3YjEwMjYzNjg4N2EifX19");
			skullOne = createSkull("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvOWI5MzRhYjk0YjU2YzM0OGFkYTQyZTIxMjZmNGY5NzQzMjkxYzJiNmVmNDQ5ZGM0ZTM4MzE1ZGM3YjFhYyJ9fX0=");
			skullTwo = createSkull("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZTMxNzlkYmY1ZGJiNDM2NWNjOWU2MTBmY2I0YjliOTJiYTFiNDQ4ODQzOTRlMWY2MWU4YWVjMzFhMWVmOTRiIn19fQ==");
			skullThree = createSkull("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZDdiNDMyMGJhMmE4OWViMmI2MTU2MGRhNTJhZWZiYzJjZGQyZGMyZGZiZDU3ZTFiNjk4NjQxYzc1NDExMiJ9fX0=");
			skullFour = createSkull("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNzc3ZTU4ZTZkMDhmYmJhMGJmNGExZWY3NmI1MzcyY2RmYjEyNzYzOGIxN2QzMjIzNzJlNGMyZTk3MjhmYSJ9fX0=");
			skullFive = createSkull("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMzUyNDVhNjNhN2QxNjI5YzU4YzkxMjMyNTNmMWYxNzhiZmU5OWU4MzRiZGRiMWMyNjk5ZTljYmI0ZDNkZjFmYiJ9fX0=");
			skullSix = createSkull("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZTdmOWM2ZmVmMmFkOTZiM2E1NDY1NjQyYmE5NTQ2NzFiZTFjNDU0M2UyZTI1ZTU2YWVmMGE0N2Q1ZjFmIn19fQ==");
		}
		// Centres the stand on the block in x and z and lowers it half a block.
		location = block.getLocation().clone().add(0.5, -0.5, 0.5);
		location.setYaw(90);	
		// --------------- CARREGAR ARMOR STAND --------------- //
		stand = block.getWorld().spawn(location, ArmorStand.class);
		stand.setMetadata("SW_ARMOR", new FixedMetadataValue(SkyWars.getInstance(), true));
		stand.setVisible(false);
		stand.setArms(false);
		stand.setGravity(false);
		stand.setSmall(true);
		stand.setBasePlate(false);
		// Types 1 to 5 pick the matching head; any other value, 0 or 6 included, gets skullSix.
		stand.setHelmet(type == 1 ? skullOne : type == 2 ? skullTwo : type == 3 ? skullThree : type == 4 ? skullFour : type == 5 ? skullFive : skullSix);
		// --------------- LOOP DE UPDATE --------------- //
		new BukkitRunnable() {
			
			// Six steps run per tick, so with 165 steps the runs start at 0, 6, …, 162 and the
			// finish check fires on the 28th run, at its fifth iteration.
			int step = 0;
			// Decremented on each arrival at totalSteps + 1; the task finishes when it was already
			// 0, so a value of n would replay from step 32 n times.
			int retries = 0;			
			Location savedLocation;
			
			@Override
			public void run() {
				// Sent on every run before any movement, including the run that finishes.
				NmsFacade.sendChestOpen(block.getLocation(), true);
				for (int i = 0; i < 6; i++) {
					if (step == totalSteps + 1) {
						if (retries-- == 0) {
							// Encerrar task
							cancel();
							// Finalizador
							finish();
							// Retorno
							return;
						} else {
							// Teleportar para a posicao salva na etapa 32
							stand.teleport(savedLocation);
							// Repetir a partir da etapa 32
							step = 32;
						}
					}
					// Deslocamento da armor stand em cada faixa de etapas
					if (step <= 15) {
						// 16 steps (0 to 15) at 0.05 each raise the stand 0.8 blocks before it
						// starts moving along z.
						stand.teleport(stand.getLocation().add(0, 0.05, 0));
					} else if (step <= 30) {
						stand.teleport(stand.getLocation().add(0, 0.01, 0.04));
					} else if (step <= 45) {
						// Captured before step 32's own move, so a replay resumes from the
						// position the stand had entering that step.
						if (step == 32)
							savedLocation = stand.getLocation();
						stand.teleport(stand.getLocation().add(0, -0.04, 0.03));
					} else if (step <= 60) {
						stand.teleport(stand.getLocation().add(0, -0.04, 0.005));
					} else if (step <= 75) {
						stand.teleport(stand.getLocation().add(0, -0.02, -0.04));
					} else if (step <= 90) {
						stand.teleport(stand.getLocation().add(0, -0.02, -0.03));
					} else if (step <= 105) {
						stand.teleport(stand.getLocation().add(0, 0.01, -0.04));
					} else if (step <= 120) {
						stand.teleport(stand.getLocation().add(0, 0.04, -0.03));
					} else if (step <= 135) {
						stand.teleport(stand.getLocation().add(0, 0.03, 0));
					} else if (step <= 150) {
						stand.teleport(stand.getLocation().add(0, 0.04, 0.03));
					} else if (step <= 165) {
						// Steps above 165 match no band, so a larger totalSteps leaves the stand
						// still until the finish check.
						stand.teleport(stand.getLocation().add(0, 0.02, 0.05));
					}
					// Adicionar variavel "step";
					step++;
				}
			}
		}.runTaskTimer(SkyWars.getInstance(), 0L, 1L);
	}
	
	/**
	 * Same one-time head setup as the constructor, guarded by the same flag.
	 */
	@SuppressWarnings("deprecation")
	private static void initialize() {
		if (!initialized) {
			initialized = true;
			
			skullDefault = createSkull("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZDBhYmQ1ZTQzMDY1MjU1MzRjYWY0ZGY1NzJjN2QzNzZmNWU0MTcyYzYwNTk5YjEzODg3YjEwMjYzNjg4N2EifX19");
			skullOne = createSkull("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvOWI5MzRhYjk0YjU2YzM0OGFkYTQyZTIxMjZmNGY5NzQzMjkxYzJiNmVmNDQ5ZGM0ZTM4MzE1ZGM3YjFhYyJ9fX0=");
			skullTwo = createSkull("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZTMxNzlkYmY1ZGJiNDM2NWNjOWU2MTBmY2I0YjliOTJiYTFiNDQ4ODQzOTRlMWY2MWU4YWVjMzFhMWVmOTRiIn19fQ==");
			skullThree = createSkull("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZDdiNDMyMGJhMmE4OWViMmI2MTU2MGRhNTJhZWZiYzJjZGQyZGMyZGZiZDU3ZTFiNjk4NjQxYzc1NDExMiJ9fX0=");
			skullFour = createSkull("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNzc3ZTU4ZTZkMDhmYmJhMGJmNGExZWY3NmI1MzcyY2RmYjEyNzYzOGIxN2QzMjIzNzJlNGMyZTk3MjhmYSJ9fX0=");
			skullFive = createSkull("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMzUyNDVhNjNhN2QxNjI5YzU4YzkxMjMyNTNmMWYxNzhiZmU5OWU4MzRiZGRiMWMyNjk5ZTljYmI0ZDNkZjFmYiJ9fX0=");
			skullSix = createSkull("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZTdmOWM2ZmVmMmFkOTZiM2E1NDY1NjQyYmE5NTQ2NzFiZTFjNDU0M2UyZTI1ZTU2YWVmMGE0N2Q1ZjFmIn19fQ==");
		}
	}
	
	/**
	 * Damage value 3 selects the player-head variant of SKULL_ITEM. The profile is written into
	 * the meta's private profile field by reflection. If that fails, the stack trace is printed
	 * and setItemMeta is skipped, so a plain head is returned.
	 */
	private static ItemStack createSkull(String url) {
		ItemStack head = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
		SkullMeta meta = (SkullMeta) head.getItemMeta();
		try {
			Field profile = meta.getClass().getDeclaredField("profile");
			profile.setAccessible(true);
			profile.set(meta, createProfile(url));
			head.setItemMeta(meta);
		} catch (ReflectiveOperationException error) {
			error.printStackTrace();
		}
		return head;
	}
	
	/**
	 * Each call uses a new random UUID and a null name, and the given string is stored unsigned as
	 * the textures property value.
	 */
	private static GameProfile createProfile(String texture) {
		GameProfile profile = new GameProfile(UUID.randomUUID(), null);
		profile.getProperties().put("textures", new Property("textures", texture));
		return profile;
	}
}
