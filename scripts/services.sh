#!/usr/bin/env bash
# Installs (when missing) and starts MariaDB and Redis, then creates the shop databases, their user and the schema.
# Databases: shop (the program) and shop_test (the tests). Run as root.
set -e
cd "$(dirname "$0")/.."

if ! command -v mariadbd >/dev/null 2>&1 || ! command -v redis-server >/dev/null 2>&1; then
	export DEBIAN_FRONTEND=noninteractive
	apt-get update -q
	apt-get install -y -q mariadb-server redis-server
fi

if ! redis-cli ping >/dev/null 2>&1; then
	redis-server --daemonize yes --dir /var/lib/redis
fi

if ! mariadb-admin ping >/dev/null 2>&1; then
	mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
	(mysqld_safe >/dev/null 2>&1 &)
	for i in $(seq 1 60); do mariadb-admin ping >/dev/null 2>&1 && break; sleep 1; done
fi

for db in shop shop_test; do
	mariadb -e "CREATE DATABASE IF NOT EXISTS $db DEFAULT CHARACTER SET utf8mb4;
		CREATE USER IF NOT EXISTS 'shop'@'localhost' IDENTIFIED BY 'shop';
		GRANT ALL ON $db.* TO 'shop'@'localhost';"
	mariadb "$db" < src/main/resources/db/schema.sql
done
