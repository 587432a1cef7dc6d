#!/usr/bin/env bash
# Starts the stand-in for a SQL Server: a MariaDB server from Debian's packages on 127.0.0.1:3306,
# which stubs/SqlServerStandIn.java reaches. It installs mariadb-server when it is missing, and makes
# the database "backend" for the user "backend" (password "backend"). Running it again does no harm.
set -euo pipefail
if ! command -v mariadbd >/dev/null; then
	apt-get update -q
	DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server
fi
# SQL Server's names ignore case.
if [ "$(mariadb -N -e 'SELECT @@lower_case_table_names' 2>/dev/null)" != 1 ]; then
	mariadb-admin shutdown 2>/dev/null || true
	mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
	mariadbd --user=mysql --bind-address=127.0.0.1 --port=3306 --lower-case-table-names=1 \
		</dev/null >/tmp/sqlserver-standin.log 2>&1 &
	for _ in $(seq 60); do mariadb-admin ping >/dev/null 2>&1 && break; sleep 1; done
fi
mariadb -e "CREATE DATABASE IF NOT EXISTS backend;
	CREATE USER IF NOT EXISTS backend@'%' IDENTIFIED BY 'backend';
	GRANT ALL ON backend.* TO backend@'%';"
