/*
 * Tracks the members of one arena group and gives each member a spawn point. Members are stored as
 * UUIDs and resolved to online players on demand. For size 2, two spawn points exist and each
 * player gets slot 1 or 2, which selects between them. Other sizes share a single spawn. Static
 * reflection helpers find constructors, methods and fields by name, comparing parameter types
 * after passing them through PrimitiveWrapper, and can resolve class names through a
 * PackageResolver.
 */
package me.welmetec.skywars;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class ArenaSession 
{
	private int size;
	/**
	 * This is a list in join order, and addPlayer does not check for an existing entry.
	 */
	private List<UUID> players;
	/**
	 * This map is filled only when size is 2, and its values are 1 or 2.
	 */
	private Map<UUID,Integer> playerSlots;
	private List<String> spawnPoints;
	
	public ArenaSession(int size, final String spawn)
	{
		this.playerSlots = new HashMap<>();
		this.players = new ArrayList<>();
		this.size = size;
		this.spawnPoints = new ArrayList<>();
		if (size == 2)
		{
			spawnPoints.add(spawn);
			String[] array = spawn.split(", ");
			// The second spawn copies the first with field 1 lowered by 3; for example "w, 10.5,
			// 64, 3" gives "w, 7.5, 64, 3".
			array[1] = (Double.parseDouble(array[1])-3)+"";
			spawnPoints.add(StringUtil.join(array, ", "));
		} else {
			spawnPoints.add(spawn);
		}
	}

	/**
	 * Clears the cage at every spawn point, so two cages are cleared for a size-2 group.
	 */
	public final void destroy() {
		for (String spawn : spawnPoints)
			Cage.clear(ItemSerializer.deserializeLocation(spawn));
	}
	
	/**
	 * Spawn points are kept, so the session can be reused for a new round.
	 */
	public final void reset() {
		this.playerSlots.clear();
		this.players.clear();
	}
	
	public final void addPlayer(final Player player) 
	{
		this.players.add(player.getUniqueId());
		if (size == 2) {
			int count = 1;
			// A player gets slot 1 unless some member already holds it. For example, A joins and
			// gets 1, B gets 2, A leaves, then C gets 1. addPlayer does not check hasFreeSlot
			// itself.
			if (playerSlots.containsValue(1))
				count = 2;
			playerSlots.put(player.getUniqueId(), count);
		}
	}
	
	public final void removePlayer(final Player player) {
		this.players.remove(player.getUniqueId());
		this.playerSlots.remove(player.getUniqueId());
	}
	
	public final boolean isMember(final Player player) {
		return this.players.contains(player.getUniqueId());
	}
	
	public final boolean hasFreeSlot() {
		if (players.size() < size) return true;
		return false;
	}
	
	/**
	 * Only online members count, so a group whose members have all disconnected is not alive, even
	 * though their UUIDs remain.
	 */
	public final boolean isAlive() {
		if (getPlayers().size() > 0) return true;
		return false;
	}
	
	public final List<Player> getPlayers() 
	{
		List<Player> players = new ArrayList<>(this.players.size());
		this.players.stream().filter(uuid -> {
			// Members for whom Bukkit.getPlayer returns null are left out of the result but stay
			// in the UUID list.
			if (Bukkit.getPlayer(uuid) != null) return true;
			return false;
		}).forEach(uuid -> {
			players.add(Bukkit.getPlayer(uuid));
		});
		return players;
	}
	
	public final Location getSpawn(final Player player) 
	{
		if (spawnPoints.size() == 1) return ItemSerializer.deserializeLocation(this.spawnPoints.get(0));
		// Slots 1 and 2 select spawnPoints index 0 or 1. A player with no slot maps to 0, so only
		// players added through addPlayer should be passed here.
		final int id = this.playerSlots.get(player.getUniqueId()) == null ? 0 : this.playerSlots.get(player.getUniqueId());
		return ItemSerializer.deserializeLocation(this.spawnPoints.get(id-1));
	}

	private ArenaSession() {}

	public static Constructor<?> getConstructor(final Class<?> clazz, final Class<?> ... parameterTypes) throws NoSuchMethodException
	{
		final Class<?>[] primitiveTypes = PrimitiveWrapper.toPrimitiveTypes(parameterTypes);
		// Only public constructors are searched, and the first one whose converted parameter types
		// match is returned.
		for (final Constructor<?> constructor : clazz.getConstructors()) {
			if (PrimitiveWrapper.typesMatch(PrimitiveWrapper.toPrimitiveTypes(constructor.getParameterTypes()), primitiveTypes)) {
				return constructor;
			}
		}
		throw new NoSuchMethodException("There is no such constructor in this class with the specified parameter types");
	}
	
	private static Constructor<?> getConstructorFromPackage(final String className, final PackageResolver packageType, final Class<?> ... parameterTypes) throws NoSuchMethodException, ClassNotFoundException
	{
		return getConstructor(packageType.getClass(className), parameterTypes);
	}
	
	public static Object newInstance(Class<?> clazz, Object ... arguments) throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException
	{
		Object[] a=arguments;Class<?> c=clazz;
		// The parameter types used for the lookup are derived from the runtime arguments
		// themselves.
		return getConstructor(c, PrimitiveWrapper.getArgumentTypes(a)).newInstance(a);
	}

	private static Object newInstanceFromPackage(final String className, final PackageResolver packageType, final Object ... arguments) throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ClassNotFoundException
	{
		Object[] a=arguments;Class<?> c=packageType.getClass(className);
		return getConstructor(c, PrimitiveWrapper.getArgumentTypes(a)).newInstance(a);
	}
	
	public static Method getMethod(final Class<?> clazz, final String methodName, final Class<?> ... parameterTypes) throws NoSuchMethodException
	{
		final Class<?>[] primitiveTypes = PrimitiveWrapper.toPrimitiveTypes(parameterTypes);
		// getMethods includes inherited public methods in no particular order, so if several
		// match, which one is returned is not fixed.
		for (final Method method : clazz.getMethods()) {
			if (method.getName().equals(methodName) &&
				PrimitiveWrapper.typesMatch(PrimitiveWrapper.toPrimitiveTypes(method.getParameterTypes()), primitiveTypes)) {
				return method;
			}
		}
		throw new NoSuchMethodException("There is no such method in this class with the specified name and parameter types");
	}
	
	public static Method getMethodFromPackage(final String className, final PackageResolver packageType, final String methodName, final Class<?> ... parameterTypes) throws NoSuchMethodException, ClassNotFoundException
	{
		return getMethod(packageType.getClass(className), methodName, parameterTypes);
	}
	
	@SuppressWarnings("unused")
	private static Object invokeMethod(final Object instance, final String methodName, final Object ... arguments) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		return getMethod(instance.getClass(), methodName, PrimitiveWrapper.getArgumentTypes(arguments)).invoke(instance, arguments);
	}
	
	/**
	 * The lookup uses the given class rather than the instance's class, and instance may be null
	 * for a static method.
	 */
	public static Object invokeMethodOn(final Object instance, final Class<?> on, final String methodName, final Object ... arguments) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		return getMethod(on, methodName, PrimitiveWrapper.getArgumentTypes(arguments)).invoke(instance, arguments);
	}
	
	@SuppressWarnings("unused")
	private static Object invokeMethodFromPackage(final Object instance, final String className, final PackageResolver packageType, final String methodName, final Object ... arguments) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ClassNotFoundException {
		Object[] a=arguments;Class<?> c = packageType.getClass(className);
		return getMethod(c, methodName, PrimitiveWrapper.getArgumentTypes(a)).invoke(instance, a);
	}
	
	public static Field getField(final Class<?> clazz, final boolean declared, final String fieldName) throws NoSuchFieldException, SecurityException
	{
		// When declared is true, any access level on this class alone is searched; otherwise only
		// public fields, including inherited ones, are searched. setAccessible is then applied in
		// both cases.
		final Field field = declared ? clazz.getDeclaredField(fieldName) : clazz.getField(fieldName);
		field.setAccessible(true);
		return field;
	}
	
	public static Field getFieldFromPackage(final String className, final PackageResolver packageType, final boolean declared, final String fieldName) throws NoSuchFieldException, SecurityException, ClassNotFoundException
	{
		return getField(packageType.getClass(className), declared, fieldName);
	}
	
	public static Object getFieldValue(final Object instance, final Class<?> clazz, final boolean declared, final String fieldName) throws IllegalArgumentException, IllegalAccessException, NoSuchFieldException, SecurityException {
		// A null instance reads a static field.
		return getField(clazz, declared, fieldName).get(instance);
	}
	
	private static Object getFieldValueFromPackage(final Object instance, final String className, final PackageResolver packageType, final boolean declared, final String fieldName) throws IllegalArgumentException, IllegalAccessException, NoSuchFieldException, SecurityException, ClassNotFoundException {
		return getFieldValue(instance, packageType.getClass(className), declared, fieldName);
	}
	
	@SuppressWarnings("unused")
	private static Object getFieldValueOf(final Object instance, final boolean declared, final String fieldName) throws IllegalArgumentException, IllegalAccessException, NoSuchFieldException, SecurityException {
		return getFieldValue(instance, instance.getClass(), declared, fieldName);
	}
	
	public static void setFieldValue(final Object instance, final Class<?> clazz, final boolean declared, final String fieldName, final Object value) throws IllegalArgumentException, IllegalAccessException, NoSuchFieldException, SecurityException {
		getField(clazz, declared, fieldName).set(instance, value);
	}
	
	@SuppressWarnings("unused")
	private static void setFieldValueFromPackage(final Object instance, final String className, final PackageResolver packageType, final boolean declared, final String fieldName, final Object value) throws IllegalArgumentException, IllegalAccessException, NoSuchFieldException, SecurityException, ClassNotFoundException {
		setFieldValue(instance, packageType.getClass(className), declared, fieldName, value);
	}
	
	public static void setFieldValueDeclared(final Object instance, final boolean declared, final String fieldName, final Object value) throws IllegalArgumentException, IllegalAccessException, NoSuchFieldException, SecurityException {
		setFieldValue(instance, instance.getClass(), true, fieldName, value);
	}
}
