#!/usr/bin/env bash
# The MySQL server of the tests (MySqlPersistenceTest): MariaDB from Debian's packages, installed when
# missing, run in the background on 127.0.0.1 only, with a data folder of its own under /tmp and the
# database `skywars` of the user `skywars` (password `skywars`). Prints the port (3306 unless taken).
set -euo pipefail
dir=/tmp/skywars-mysql
sql() { mariadb --socket="$dir/sock" -uroot "$@"; }
if [ ! -x /usr/sbin/mariadbd ]; then
  { apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server; } >/tmp/mariadb-install.log 2>&1 \
    || { cat /tmp/mariadb-install.log >&2; exit 1; }
fi
if ! sql -e 'SELECT 1' >/dev/null 2>&1; then
  port=3306
  while (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null; do port=$((port + 1)); done
  rm -rf "$dir" && mkdir -p "$dir" && chown mysql:mysql "$dir"
  mariadb-install-db --user=mysql --datadir="$dir/data" --skip-test-db >"$dir/install.log" 2>&1 \
    || { cat "$dir/install.log" >&2; exit 1; }
  (setsid /usr/sbin/mariadbd --no-defaults --user=mysql --datadir="$dir/data" --socket="$dir/sock" \
    --pid-file="$dir/pid" --bind-address=127.0.0.1 --port="$port" --skip-name-resolve \
    --character-set-server=utf8mb4 </dev/null >"$dir/log" 2>&1 &)
  for i in $(seq 60); do sql -e 'SELECT 1' >/dev/null 2>&1 && break; sleep 1; done
  sql -e "CREATE DATABASE skywars; CREATE USER 'skywars'@'127.0.0.1' IDENTIFIED BY 'skywars';
    GRANT ALL ON skywars.* TO 'skywars'@'127.0.0.1'" || { cat "$dir/log" >&2; exit 1; }
fi
sql -N -e 'SELECT @@port'
